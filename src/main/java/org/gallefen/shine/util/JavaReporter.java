/*
 * Produces JasperReports output from a JRXML design file. Each method loads the design, compiles
 * it and fills it with the given parameters and JDBC connection. It then exports the result to
 * HTML, XML or PDF at export_address, or wraps it in a viewer frame. The design is recompiled on
 * every call, and any failure in a stage propagates as an exception.
 */
package org.gallefen.shine.util;

import java.sql.Connection;
import java.util.Map;

import javax.swing.JFrame;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.view.JasperViewer;

public class JavaReporter {

    public boolean exportHTMLReport(Connection connection, Map parameters, String jrxml_address, String export_address) throws Exception {

        JasperDesign jd = JRXmlLoader.load(jrxml_address);
        JasperReport jr = JasperCompileManager.compileReport(jd);
        // The map supplies values for the report's declared parameters, and the connection runs
        // the report query.
        JasperPrint jp = JasperFillManager.fillReport(jr, parameters, connection);
        JasperExportManager.exportReportToHtmlFile(jp, export_address);
        return true;
    }

    public boolean exportXMLReport(Connection connection, Map parameters, String jrxml_address, String export_address, boolean is_embedding_images) throws Exception {

        JasperDesign jd = JRXmlLoader.load(jrxml_address);
        // Stage markers printed to standard output in the order jd, jr, jp, je show how far a
        // failed export got.
        System.out.println("jd");
        JasperReport jr = JasperCompileManager.compileReport(jd);
        System.out.println("jr");
        JasperPrint jp = JasperFillManager.fillReport(jr, parameters, connection);
        System.out.println("jp");

        // When is_embedding_images is true, images go inside the XML instead of into separate
        // files.
        JasperExportManager.exportReportToXmlFile(jp, export_address, is_embedding_images);
        System.out.println("je");
        return true;
    }

    public boolean exportPDFReport(Connection connection, Map parameters, String jrxml_address, String export_address) throws Exception {

        JasperDesign jd = JRXmlLoader.load(jrxml_address);
        JasperReport jr = JasperCompileManager.compileReport(jd);
        JasperPrint jp = JasperFillManager.fillReport(jr, parameters, connection);
        JasperExportManager.exportReportToPdfFile(jp, export_address);
        return true;
    }

    public JFrame getJasperReportFrame(Connection connection, Map parameters, String jrxml_address) throws Exception {

        JasperDesign jd = JRXmlLoader.load(jrxml_address);
        JasperReport jr = JasperCompileManager.compileReport(jd);
        JasperPrint jp = JasperFillManager.fillReport(jr, parameters, connection);

        // With false, closing the viewer disposes the window without exiting the JVM.
        return new JasperViewer(jp, false);
    }
}
