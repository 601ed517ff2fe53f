<%@ page contentType="text/html;charset=UTF-8" import="org.gallefen.shine.web.security.*" %>
<html><body>
<h1>Set up a user</h1>
<%
    if (request.getParameter("name") != null) {
        UserBeanDAO dao = new UserBeanDAO("org.gallefen.shine.stubs.OracleStandInDriver", "jdbc:oracle-stand-in:shine", "sa", "");
        synchronized (application) {
            if (application.getAttribute("users.table") == null) {
                dao.createUsersTableByOracleDialect();
                application.setAttribute("users.table", "created");
            }
        }
        UserBean user = new UserBean();
        user.setUser_name(request.getParameter("name"));
        user.setUser_password(request.getParameter("password"));
        user.setUser_role(request.getParameter("role"));
        String expire = request.getParameter("expire");
        user.setUser_expire_date(expire == null || expire.isEmpty() ? 0 : Long.parseLong(expire));
        long id = dao.saveUser(user);
        out.println(id == 0 ? "<p>A user with that name exists already (0).</p>" : "<p>Saved: new user id " + id + ".</p>");
    }
%>
<form method="post" action="setup.jsp">
    Name <input name="name"> Password <input name="password">
    Role <select name="role"><option>admin</option><option>user</option></select>
    Expires (yyyymmdd, Persian, optional) <input name="expire">
    <input type="submit" value="Save">
</form>
<p><a href="index.jsp">Log in</a></p>
</body></html>
