// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE, not the real library: POSTs
// the envelope's XML to the URL over HttpURLConnection and parses the answer into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;
    private String xmlVersionTag = "";
    /** Set by callers that want the raw exchange kept; this stand-in keeps none. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Written verbatim in front of the envelope. */
    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    /**
     * Sends the envelope with the SOAPAction header and reads the answer into envelope.bodyIn.
     * A Fault answer (HTTP 500) is kept there and thrown by getResponse.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(xmlVersionTag.getBytes(StandardCharsets.UTF_8));
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(out, "UTF-8");
        envelope.write(xw);
        xw.flush();
        byte[] request = out.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) throw new IOException("HTTP " + status + " from " + url);
            try (InputStream answer = in) {
                KXmlParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(answer, null);
                envelope.parse(parser);
            } catch (XmlPullParserException e) {
                if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " from " + url, e);
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }
}
