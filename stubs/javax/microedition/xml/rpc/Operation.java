/*
 * Unlike the JSR-172 runtime, which also applies the user name, password and session properties to
 * its HTTP calls, this stub reads only the endpoint and SOAPAction properties and keeps the others
 * unused.
 */
package javax.microedition.xml.rpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the JSR-172 runtime (not served by any registry): one SOAP 1.1 document/literal
 * call, sent by HTTP POST to the endpoint property and answered as an Object[] with one value per
 * child of the response wrapper.
 */
public class Operation {
    public static final String SOAPACTION_URI_PROPERTY = "javax.xml.rpc.soap.http.soapaction.uri";

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Element input;
    private final Element output;
    private final Hashtable properties = new Hashtable();

    private Operation(Element input, Element output) {
        this.input = input;
        this.output = output;
    }

    /**
     * The name argument is ignored here, unlike the JSR-172 runtime, which keeps it as the
     * operation's qualified name; the request wrapper is named by the input element alone.
     */
    public static Operation newInstance(QName name, Element input, Element output) {
        return new Operation(input, output);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * params fills the children of the request wrapper in order. A connection or HTTP failure
     * throws JAXRPCException with a linked RemoteException.
     */
    public Object invoke(Object params) {
        String endpoint = (String) properties.get(Stub.ENDPOINT_ADDRESS_PROPERTY);
        StringBuffer request = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>");
        write(request, input, params);
        request.append("</soap:Body></soap:Envelope>");

        InputStream answer;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(endpoint).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            http.setRequestProperty("SOAPAction", "\"" + properties.get(SOAPACTION_URI_PROPERTY) + "\"");
            OutputStream out = http.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + http.getResponseCode() + " from " + endpoint);
            }
            answer = http.getInputStream();
        } catch (IOException e) {
            throw new JAXRPCException(e.toString(), new RemoteException(e.toString(), e));
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(answer);
            answer.close();
            org.w3c.dom.Element body = child(document.getDocumentElement(), new QName(SOAP_NS, "Body"));
            org.w3c.dom.Element wrapper = body == null ? null : child(body, output.name);
            if (wrapper == null) {
                throw new JAXRPCException("No " + output.name + " in the answer from " + endpoint);
            }
            return read((ComplexType) output.contentType, wrapper);
        } catch (JAXRPCException e) {
            throw e;
        } catch (Exception e) {
            throw new JAXRPCException("Unreadable answer from " + endpoint, e);
        }
    }

    /**
     * A null value is an absent optional element and writes nothing.
     */
    private static void write(StringBuffer xml, Element element, Object value) {
        if (value == null) {
            return;
        }
        String local = element.name.getLocalPart();
        xml.append('<').append(local).append(" xmlns=\"").append(element.name.getNamespaceURI()).append("\">");
        if (element.contentType instanceof ComplexType) {
            Element[] children = ((ComplexType) element.contentType).elements;
            Object[] values = (Object[]) value;
            for (int i = 0; i < children.length; i++) {
                write(xml, children[i], values[i]);
            }
        } else {
            String text = value.toString();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                xml.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
            }
        }
        xml.append("</").append(local).append('>');
    }

    /**
     * One value per child element description: an absent one is null, and a BYTE element that
     * repeats is gathered into one byte[].
     */
    private static Object[] read(ComplexType type, org.w3c.dom.Element parent) {
        Object[] values = new Object[type.elements.length];
        for (int i = 0; i < values.length; i++) {
            Element description = type.elements[i];
            boolean repeatedBytes = description.contentType == Type.BYTE && description.maxOccurs != 1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (!matches(node, description.name)) {
                    continue;
                }
                if (repeatedBytes) {
                    bytes.write(Byte.parseByte(node.getTextContent().trim()));
                } else {
                    values[i] = value(description.contentType, (org.w3c.dom.Element) node);
                    break;
                }
            }
            if (repeatedBytes) {
                values[i] = bytes.toByteArray();
            }
        }
        return values;
    }

    private static Object value(Type type, org.w3c.dom.Element node) {
        if (type instanceof ComplexType) {
            return read((ComplexType) type, node);
        }
        String text = node.getTextContent();
        if (type == Type.INT) {
            return Integer.valueOf(text.trim());
        } else if (type == Type.BOOLEAN) {
            return Boolean.valueOf("true".equals(text.trim()) || "1".equals(text.trim()));
        } else if (type == Type.BYTE) {
            return Byte.valueOf(text.trim());
        }
        return text;
    }

    private static org.w3c.dom.Element child(org.w3c.dom.Element parent, QName name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (matches(node, name)) {
                return (org.w3c.dom.Element) node;
            }
        }
        return null;
    }

    private static boolean matches(Node node, QName name) {
        return node.getNodeType() == Node.ELEMENT_NODE && name.getLocalPart().equals(node.getLocalName())
                && name.getNamespaceURI().equals(node.getNamespaceURI());
    }
}
