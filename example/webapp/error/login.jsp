<html><body><p>Wrong user name or password. <a href="../index.jsp">Try again</a></p></body></html>
