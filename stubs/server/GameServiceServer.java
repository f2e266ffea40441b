package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the league's GameService web service, which can't be had. For operation pN it
 * answers pNResponse holding pNResult with the bytes of pN.bin in the data folder as repeated byte
 * elements, or else with the text of pN.txt; with neither file the answer has no Result element.
 * The files are read on every request.
 *
 * Start: java -cp target/classes server.GameServiceServer DATA_FOLDER PORT
 */
public final class GameServiceServer implements HttpHandler {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final File folder;

    private GameServiceServer(File folder) {
        this.folder = folder;
    }

    /**
     * Port 0 takes a free port; the returned server tells which.
     */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new GameServiceServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("GameService on http://localhost:" + server.getAddress().getPort()
                + "/GameService.asmx, data from " + args[0]);
    }

    public void handle(HttpExchange exchange) throws IOException {
        StringBuffer answer = new StringBuffer();
        int status = 200;
        try {
            InputStream in = exchange.getRequestBody();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(in).getDocumentElement().getFirstChild();
            while (body != null && !"Body".equals(body.getLocalName())) {
                body = body.getNextSibling();
            }
            Node call = body.getFirstChild();
            while (call.getNodeType() != Node.ELEMENT_NODE) {
                call = call.getNextSibling();
            }
            String operation = call.getLocalName();
            answer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                    .append(SOAP_NS).append("\"><soap:Body><").append(operation).append("Response xmlns=\"")
                    .append(call.getNamespaceURI()).append("\">");
            result(answer, operation);
            answer.append("</").append(operation).append("Response></soap:Body></soap:Envelope>");
        } catch (Exception e) {
            // On any failure the answer is status 500 with the exception's text as the whole body,
            // still labelled text/xml, rather than the soap:Fault envelope that a SOAP 1.1 service
            // sends with a 500 status.
            status = 500;
            answer.setLength(0);
            answer.append(e.toString());
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void result(StringBuffer answer, String operation) throws IOException {
        File binary = new File(folder, operation + ".bin");
        File text = new File(folder, operation + ".txt");
        if (binary.isFile()) {
            answer.append('<').append(operation).append("Result>");
            byte[] data = Files.readAllBytes(binary.toPath());
            for (int i = 0; i < data.length; i++) {
                answer.append("<byte>").append(data[i]).append("</byte>");
            }
            answer.append("</").append(operation).append("Result>");
        } else if (text.isFile()) {
            String content = new String(Files.readAllBytes(text.toPath()), "UTF-8");
            answer.append('<').append(operation).append("Result>")
                    .append(content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(operation).append("Result>");
        }
    }
}
