// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, not the real
// library: writes a SoapObject body as XML and reads the answer's body back into SoapObjects
// (elements with child elements) and SoapPrimitives (text-only elements).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When false, each written value carries an xsi:type attribute. */
    public boolean implicitTypes;
    private boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** When true, the body element is marked as the root object (id and c:root attributes). */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer's body element; a Fault answer is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        xw.startTag(body.namespace, body.name);
        if (addAdornments) {
            xw.attribute(null, "id", "o0");
            xw.attribute(ENC, "root", "1");
        }
        writeProperties(xw, body);
        xw.endTag(body.namespace, body.name);
    }

    private void writeProperties(XmlSerializer xw, SoapObject object) throws IOException {
        for (PropertyInfo property : object.properties) {
            xw.startTag(property.namespace, property.name);
            if (property.value instanceof SoapObject) {
                writeProperties(xw, (SoapObject) property.value);
            } else if (property.value != null) {
                if (!implicitTypes) {
                    xw.attribute(XSI, "type", property.type == Integer.class ? "d:int" : "d:string");
                }
                xw.text(property.value.toString());
            }
            xw.endTag(property.namespace, property.name);
        }
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        String namespace = p.getNamespace(), name = p.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) object = new SoapObject(namespace, name);
                PropertyInfo property = new PropertyInfo();
                property.setNamespace(p.getNamespace());
                property.setName(p.getName());
                property.setValue(parseBody(p));
                object.addProperty(property);
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return object != null ? object : new SoapPrimitive(text.toString());
    }
}
