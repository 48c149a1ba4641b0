;; pumps-java.clp: run by MainTest on the StringCounter stored as "citext".
;; Prints the counter's string and gives it back with its length.

(defrule count-characters
  "The counter's string and its length"
  (citext ?string ?length)
  =>
  (printout t "The string from java is " ?string crlf)
  (call (fetch citext) setString (str-cat ?string " has " ?length " characters")))

(reset)
(assert (citext (call (fetch citext) getString) (call (fetch citext) getLength)))
(run)
