;; cipher6.clp: run by MainTest14 on "ic" and the cipher holder "cipher", whose shift comes from
;; the affine keyword a,b: 0 where b is 0, 1 where a is 1, else -1.
;; English-like letters are a transposition, a Caesar or an affine cipher by that shift.

(defrule transposition
  (ic ?ic)
  (test (>= ?ic 0.060))
  (shift 0)
  =>
  (call (fetch cipher) setCipher "Transposition"))

(defrule caesar
  (ic ?ic)
  (test (>= ?ic 0.060))
  (shift 1)
  =>
  (call (fetch cipher) setCipher "Caesar"))

(defrule affine
  (ic ?ic)
  (test (>= ?ic 0.060))
  (shift -1)
  =>
  (call (fetch cipher) setCipher "Affine"))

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
