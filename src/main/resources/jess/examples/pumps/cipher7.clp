;; cipher7.clp: run by MainTest15 on "ic" and the cipher holder "cipher", whose shift comes from
;; the affine keyword as in cipher6.clp.
;; Gives the same verdicts in two steps: the index of coincidence names the family, then the
;; family and the shift name the cipher.

(defrule monoalphabetic
  (ic ?ic)
  (test (>= ?ic 0.060))
  =>
  (assert (family monoalphabetic)))

(defrule digraphic
  (ic ?ic)
  (test (and (>= ?ic 0.050) (< ?ic 0.060)))
  =>
  (assert (family digraphic)))

(defrule polyalphabetic
  (ic ?ic)
  (test (and (>= ?ic 0.030) (< ?ic 0.050)))
  =>
  (assert (family polyalphabetic)))

(defrule transposition
  (family monoalphabetic)
  (shift 0)
  =>
  (call (fetch cipher) setCipher "Transposition"))

(defrule caesar
  (family monoalphabetic)
  (shift 1)
  =>
  (call (fetch cipher) setCipher "Caesar"))

(defrule affine
  (family monoalphabetic)
  (shift -1)
  =>
  (call (fetch cipher) setCipher "Affine"))

(defrule playfair
  (family digraphic)
  =>
  (call (fetch cipher) setCipher "Playfair"))

(defrule vigenere
  (family polyalphabetic)
  =>
  (call (fetch cipher) setCipher "Vigenere"))

(reset)
(assert (ic (call (fetch ic) getIC)))
(assert (shift (call (fetch cipher) getShift)))
(run)
