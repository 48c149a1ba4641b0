;; ex-java.clp: run by MainTest2 on the index of coincidence stored as "ic".
;; Prints the index and what the letter frequencies suggest.

(defrule print-ic
  (ic ?ic)
  =>
  (printout t "The index of coincidence is " ?ic crlf))

(defrule english-like
  (ic ?ic)
  (test (>= ?ic 0.060))
  =>
  (printout t "The letter frequencies look like English: a monoalphabetic cipher or a transposition" crlf))

(defrule flattened
  (ic ?ic)
  (test (and (>= ?ic 0.030) (< ?ic 0.060)))
  =>
  (printout t "The letter frequencies are flattened: a polyalphabetic cipher" crlf))

(reset)
(assert (ic (call (fetch ic) getIC)))
(run)
