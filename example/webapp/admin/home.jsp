<%@ page contentType="text/html;charset=UTF-8" import="org.gallefen.shine.web.security.UserBean,org.gallefen.shine.web.controller.MapletListener" %>
<%@ taglib uri="urn:org.gallefen.shine" prefix="shine" %>
<html><body>
<h1>Administrator <%= ((UserBean) session.getAttribute("UserBean")).getUser_name() %></h1>
<p>Sessions: <%= MapletListener.getSessionsCounter() %> created, <%= MapletListener.getActiveSessionsCounter() %> active</p>
<h2>Users</h2>
<shine:dataTable>
    <database-driver>org.gallefen.shine.stubs.OracleStandInDriver</database-driver>
    <database-url>jdbc:oracle-stand-in:shine</database-url>
    <database-username>sa</database-username>
    <database-password></database-password>
    <database-query-sql>SELECT USER_ID, USER_NAME, USER_ROLE, USER_EXPIRE_DATE FROM USERS</database-query-sql>
    <view-border>border="1"</view-border>
    <view-header>style="font-weight:bold"</view-header>
    <view-second-records>style="background:#eee"</view-second-records>
</shine:dataTable>
<h2>Each user</h2>
<shine:dataRow>
    <database-driver>org.gallefen.shine.stubs.OracleStandInDriver</database-driver>
    <database-url>jdbc:oracle-stand-in:shine</database-url>
    <database-username>sa</database-username>
    <database-password></database-password>
    <database-query-sql>SELECT USER_ID, USER_NAME, USER_ROLE, USER_EXPIRE_DATE FROM USERS</database-query-sql>
    <view-border>border="1"</view-border>
    <view-between><hr></view-between>
    <view-field-2>style="font-weight:bold"</view-field-2>
</shine:dataRow>
</body></html>
