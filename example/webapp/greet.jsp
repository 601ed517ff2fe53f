<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="urn:org.gallefen.shine" prefix="shine" %>
<% String name = String.valueOf(request.getParameter("name")).replace("&", "&amp;").replace("<", "&lt;"); %>
<html><body>
<shine:service name="hello"><p>Hello, <%= name %>!</p></shine:service>
<shine:service name="bye"><p>Goodbye, <%= name %>.</p></shine:service>
</body></html>
