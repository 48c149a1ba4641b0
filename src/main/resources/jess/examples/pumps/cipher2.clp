;; cipher2.clp: run by MainTest3 on the index of coincidence stored as "ic".
;; Prints the index and the ciphers its band suggests.

(defrule print-ic
  (ic ?ic)
  =>
  (printout t "The index of coincidence is " ?ic crlf))

(defrule english-like
  (ic ?ic)
  (test (>= ?ic 0.060))
  =>
  (printout t "The cipher may be a monoalphabetic substitution or a transposition" crlf))

(defrule playfair
  (ic ?ic)
  (test (and (>= ?ic 0.050) (< ?ic 0.060)))
  =>
  (printout t "The cipher may be Playfair" crlf))

(defrule vigenere
  (ic ?ic)
  (test (and (>= ?ic 0.030) (< ?ic 0.050)))
  =>
  (printout t "The cipher may be Vigenere" crlf))

(reset)
(assert (ic (call (fetch ic) getIC)))
(run)
