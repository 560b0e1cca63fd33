// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, not the real library: a SOAP 1.1 envelope
// written and read with kxml2, holding the header elements and the body of one call.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** Elements written into the Header, in order. */
    public Element[] headerOut;
    /** What the Body carries out. */
    public Object bodyOut;
    /** What the answer's Body carried: the parsed first element, or a {@link SoapFault}. */
    public Object bodyIn;

    protected SoapEnvelope(int version) {
    }

    /** Writes the whole envelope: Header with headerOut, Body with bodyOut. */
    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("c", ENC);
        xw.setPrefix("v", ENV);
        xw.startTag(ENV, "Envelope");
        xw.startTag(ENV, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) header.write(xw);
        }
        xw.endTag(ENV, "Header");
        xw.startTag(ENV, "Body");
        writeBody(xw);
        xw.endTag(ENV, "Body");
        xw.endTag(ENV, "Envelope");
    }

    /** Reads an answer envelope into bodyIn; a Fault in the Body becomes a {@link SoapFault}. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) skip(p);
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        if (p.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
        } else if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace())) {
            bodyIn = SoapFault.parse(p);
        } else {
            bodyIn = parseBody(p);
        }
    }

    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    /** Called on the start tag of the Body's first element; reads it up to its end tag. */
    protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;

    static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }
}
