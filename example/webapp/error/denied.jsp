<html><body><p>Access denied.</p></body></html>
