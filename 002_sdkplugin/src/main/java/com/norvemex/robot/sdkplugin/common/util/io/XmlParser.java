package com.norvemex.robot.sdkplugin.common.util.io;

import org.w3c.dom.Document;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import java.io.File;

/**
 * Reads XML files of the project.
 *
 */
public class XmlParser {

    private XmlParser() {
    }

    /**
     * The file is read without namespaces, so that {@code @name} matches an {@code android:name} attribute.
     *
     * @param xmlFile an XML file
     * @param xpath   an XPath expression
     * @return whether the expression finds a node in the file
     * @throws Exception if the file can't be read or parsed, or the expression is wrong
     */
    public static boolean expressionExists(File xmlFile, String xpath) throws Exception {
        // The factory's default is not namespace-aware, which the @name matching described above
        // relies on.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not read
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = factory.newDocumentBuilder().parse(xmlFile);
        // NODE returns the first match or null, so any match at all counts as existing.
        return XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODE) != null;
    }
}
