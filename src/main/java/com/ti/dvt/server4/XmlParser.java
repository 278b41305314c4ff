package com.ti.dvt.server4;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses XML text into a DOM
 */
public class XmlParser {

    /**
     * Parse the given XML text
     * @param xml
     * @return the document's top-level nodes: item(0) is its root element, since
     * comments are dropped; null if the text is not well-formed XML
     */
    public static NodeList parseXML(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getChildNodes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
