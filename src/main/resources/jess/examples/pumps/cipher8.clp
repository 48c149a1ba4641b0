;; cipher8.clp: run by MainTest12 on "ic" and the cipher holder "cipher", whose shift is the
;; Caesar keyword, or -1 where none was measured.
;; English-like letters that are not shifted are a transposition, shifted ones a simple
;; substitution.

(defrule transposition
  (ic ?ic)
  (test (>= ?ic 0.060))
  (shift 0)
  =>
  (call (fetch cipher) setCipher "Transposition"))

(defrule simple-substitution
  (ic ?ic)
  (test (>= ?ic 0.060))
  (shift ?shift)
  (test (<> ?shift 0))
  =>
  (call (fetch cipher) setCipher "Simple-Substitution"))

(defrule playfair
  (ic ?ic)
  (test (and (>= ?ic 0.050) (< ?ic 0.060)))
  =>
  (call (fetch cipher) setCipher "Playfair"))

(defrule vigenere
  (ic ?ic)
  (test (and (>= ?ic 0.030) (< ?ic 0.050)))
  =>
  (call (fetch cipher) setCipher "Vigenere"))

(reset)
(assert (ic (call (fetch ic) getIC)))
(assert (shift (call (fetch cipher) getShift)))
(run)
