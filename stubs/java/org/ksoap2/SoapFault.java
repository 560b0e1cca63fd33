// Stand-in for ksoap2-android's org.ksoap2.SoapFault, not the real library: a SOAP 1.1 Fault
// answer, thrown as an IOException when the caller asks for the response.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    static SoapFault parse(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if ("faultcode".equals(p.getName())) fault.faultcode = p.nextText();
            else if ("faultstring".equals(p.getName())) fault.faultstring = p.nextText();
            else SoapEnvelope.skip(p);
        }
        return fault;
    }

    @Override
    public String getMessage() {
        return faultcode + ": " + faultstring;
    }
}
