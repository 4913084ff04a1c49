/*
 * Stand-in, not part of the library: replaces the MobileServices.svc web service, the SMS gateway
 * and a network ESC/POS printer so that fusillib can be tried on this machine.
 * Run: java stubs/StubServer.java [httpPort] [printerPort]   (defaults 8085 and 9100, 127.0.0.1 only)
 *  - /MobileServices.svc/DataInsertionMethod keeps each leaf element of inputxele as a row, in memory.
 *  - /MobileServices.svc/GetAllReportsMethod answers the rows named like inputxele's first leaf
 *    element whose attributes equal all of its attributes.
 *  - /sms prints the values of its query (number and text) on one line.
 *  - the printer port prints what it receives, ESC/GS commands and other control bytes as hex.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StubServer {

    static final Map<String, List<Map<String, String>>> rows = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        int printerPort = args.length > 1 ? Integer.parseInt(args[1]) : 9100;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        ServerSocket printer = new ServerSocket(printerPort, 50, java.net.InetAddress.getByName("127.0.0.1"));
        System.out.println("web service and SMS gateway on 127.0.0.1:" + httpPort + ", printer on 127.0.0.1:" + printerPort);
        while (true) {
            Socket socket = printer.accept();
            new Thread(() -> printReceived(socket)).start();
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String body = "";
        int status = 200;
        try {
            if (path.endsWith("/DataInsertionMethod")) {
                for (Element leaf : leaves(query.get("inputxele"))) {
                    rows.computeIfAbsent(leaf.getTagName(), k -> new ArrayList<>()).add(attributes(leaf));
                }
                body = "true";
            } else if (path.endsWith("/GetAllReportsMethod")) {
                Element filter = leaves(query.get("inputxele")).get(0);
                StringBuilder xml = new StringBuilder("<GetAllReportsMethodResponse><GetAllReportsMethodResult><NewDataSet>");
                for (Map<String, String> row : rows.getOrDefault(filter.getTagName(), List.of())) {
                    if (row.entrySet().containsAll(attributes(filter).entrySet())) {
                        xml.append('<').append(filter.getTagName());
                        row.forEach((k, v) -> xml.append(' ').append(k).append("=\"").append(escape(v)).append('"'));
                        xml.append("/>");
                    }
                }
                body = xml.append("</NewDataSet></GetAllReportsMethodResult></GetAllReportsMethodResponse>").toString();
            } else if (path.equals("/sms")) {
                System.out.println("SMS " + String.join(" ", query.values()));
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 400;
            body = String.valueOf(e);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static List<Element> leaves(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        List<Element> found = new ArrayList<>();
        NodeList all = root.getElementsByTagName("*");
        if (all.getLength() == 0) {
            found.add(root);
        }
        for (int i = 0; i < all.getLength(); i++) {
            Element element = (Element) all.item(i);
            if (element.getElementsByTagName("*").getLength() == 0) {
                found.add(element);
            }
        }
        return found;
    }

    static Map<String, String> attributes(Element element) {
        Map<String, String> map = new LinkedHashMap<>();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            map.put(attr.getNodeName(), attr.getNodeValue());
        }
        return map;
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static void printReceived(Socket socket) {
        System.out.println("printer: connection from " + socket.getRemoteSocketAddress());
        try (InputStream in = socket.getInputStream()) {
            int b;
            while ((b = in.read()) >= 0) {
                // Each ESC or GS byte is shown here together with the next two bytes as one
                // command, whatever they are. A real ESC/POS printer reads each command at its own
                // length; ESC @, which takes no parameter, would pull the following byte into its
                // brackets here.
                if (b == 0x1B || b == 0x1D) {
                    System.out.printf("[%02X %02X %02X]", b, in.read(), in.read());
                } else if (b < 0x20 && b != '\n') {
                    System.out.printf("[%02X]", b);
                } else {
                    System.out.write(b);
                }
                if (in.available() == 0) {
                    System.out.flush();
                }
            }
        } catch (IOException e) {
            System.out.println("printer: " + e);
        }
        System.out.println("\nprinter: connection closed");
    }
}
