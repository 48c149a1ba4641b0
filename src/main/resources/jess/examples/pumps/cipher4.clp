;; cipher4.clp: run by MainTest4 and MainTest5 on "ic" and the cipher name holder "cipher".
;; Names the cipher from the band of the index of coincidence alone.

(defrule caesar
  (ic ?ic)
  (test (>= ?ic 0.060))
  =>
  (call (fetch cipher) setCipher "Caesar"))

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
(run)
