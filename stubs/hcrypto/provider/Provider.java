/*
 * Stand-in for the hcrypto historical-cryptography library, which no package registry serves.
 */
package hcrypto.provider;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named provider of cipher algorithms, and the register of those added.
 */
public class Provider {
    private static final Map<String, Provider> providers = new LinkedHashMap<>();

    private final String name;
    private final List<String> algorithms;

    protected Provider(String name, String... algorithms) {
        this.name = name;
        this.algorithms = Arrays.asList(algorithms);
    }

    /**
     * Registers a provider; one of the same name is replaced.
     */
    public static void addProvider(Provider provider) {
        providers.put(provider.name, provider);
    }

    /**
     * The name of the first registered provider that has the algorithm, or null.
     */
    public static String providerOf(String algorithm) {
        for (Provider p : providers.values()) {
            if (p.algorithms.contains(algorithm)) return p.name;
        }
        return null;
    }
}
