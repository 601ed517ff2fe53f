<%@ page contentType="text/html;charset=UTF-8" import="org.gallefen.shine.web.security.UserBean" %>
<html><body>
<h1>Welcome, <%= ((UserBean) session.getAttribute("UserBean")).getUser_name() %></h1>
</body></html>
