<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h1>shine example</h1>
<form method="post" action="login">
    Name <input name="USER_NAME"> Password <input name="USER_PASSWORD" type="password">
    <input type="submit" value="Log in">
</form>
<p><a href="setup.jsp">Set up users</a> | <a href="greet.do?methodname=hello&amp;name=Ada">Greet Ada</a></p>
</body></html>
