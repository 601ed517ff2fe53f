/*
 * Authenticates a login form against the USERS table and starts a role-based session. init copies
 * the database settings into static fields, and service reads them on each request. service runs
 * the submitted password through JavaCoder and looks up an unexpired row for the lower-cased user
 * name. On a match it stores a UserBean under the session key "UserBean", which Rater reads for
 * its access checks. Each request ends in one of three configured places: a redirect to the role's
 * home page, or a forward to the login-error or database-error page.
 */
package org.gallefen.shine.web.security;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.gallefen.shine.util.JavaCoder;
import org.gallefen.shine.util.SystemRuntime;
import org.gallefen.shine.util.database.DataBase;

public class Login extends HttpServlet
{
   /**
    * Static, so all instances of this servlet share the values that the latest init call read from
    * its config.
    */
   private static String database_driver;
   private static String database_url;
   private static String database_username;
   private static String database_password;
   private ServletConfig config;

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
      database_driver = config.getInitParameter("security.database.driver");
      database_url = config.getInitParameter("security.database.url");
      database_username = config.getInitParameter("security.database.username");
      database_password = config.getInitParameter("security.database.password");
      this.config = config;
   }

   public void service(HttpServletRequest request, HttpServletResponse response)
         throws ServletException, IOException
   {
      DataBase database = new DataBase();
      try
      {
         database.login(database_driver, database_url,
               database_username, database_password, false);
         JavaCoder javaCoder = new JavaCoder();
         // UserBeanDAO stores the getMD5 output of each password in USER_PASSWORD, so this query
         // compares that output rather than the plain text.
         javaCoder.setContent(request.getParameter("USER_PASSWORD"));
         PreparedStatement preparestatement = database.connection
               .prepareStatement("SELECT * FROM USERS WHERE USER_NAME = ? AND USER_PASSWORD = ? " +
							"AND (USER_EXPIRE_DATE > ? OR USER_EXPIRE_DATE IS NULL)");
         // UserBeanDAO stores user names lower-cased, so lowering the input makes the name match
         // case-insensitive. A missing USER_NAME parameter throws here and ends on the database
         // error page.
         preparestatement.setString(1, request.getParameter("USER_NAME").toLowerCase());
         preparestatement.setString(2, javaCoder.getMD5());
         // A row qualifies while its USER_EXPIRE_DATE is above the current number from
         // SystemRuntime, or when it is NULL, which is how saveUser records no expiry.
         preparestatement.setLong(3, new SystemRuntime().getPersianDateNumber());
         ResultSet result = preparestatement.executeQuery();
         if (result.next())
         {
            UserBean userbean = new UserBean();
            userbean.setUser_id(result.getLong("USER_ID"));
            userbean.setFirst_name(result.getString("FIRST_NAME"));
            userbean.setLast_name(result.getString("LAST_NAME"));
            // getLong yields 0 for a NULL column, so a user with no expiry gets 0 here.
            userbean.setUser_expire_date(result.getLong("USER_EXPIRE_DATE"));
            userbean.setUser_name(result.getString("USER_NAME").toLowerCase());
            userbean.setUser_password(result.getString("USER_PASSWORD"));
            userbean.setUser_role(result.getString("USER_ROLE").toLowerCase());
				preparestatement.close();
            database.commit();
            request.getSession().setAttribute("UserBean", userbean);
            // The session id changes after the bean is attached, so the logged-in session does not
            // keep the id it had before login; its attributes carry over.
            request.changeSessionId();
            // The role was lower-cased above, so a stored role of ADMIN builds the key
            // security.role.admin.home.address.
            String address = config.getInitParameter("security.role." + userbean.getUser_role() + ".home.address");
            response.sendRedirect(request.getContextPath() + address);
         }
         else
         {
				preparestatement.close();
            database.commit();
            RequestDispatcher dispatcher = this.getServletContext()
                  .getRequestDispatcher(config.getInitParameter("security.login.error.address"));
            dispatcher.forward(request, response);
         }
      }
      catch (Exception e)
      {
         System.out.println("---------------------------");
         System.out.println(e);
         System.out.println("---------------------------");
         try
         {
            if (database.connection != null)
               database.commit();
         }
         catch (Exception x)
         {
         }
         RequestDispatcher dispatcher = this.getServletContext().getRequestDispatcher(
            config.getInitParameter("security.database.error.address"));
         dispatcher.forward(request, response);
      }
   }
}
