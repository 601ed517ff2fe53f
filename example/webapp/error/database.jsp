<html><body><p>The user database could not be reached.</p></body></html>
