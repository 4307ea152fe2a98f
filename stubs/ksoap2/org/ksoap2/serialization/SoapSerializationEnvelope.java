/*
 * Stand-in for the ksoap2-android SOAP client (not served by the package registries): only the
 * members the app calls, written from its calls. Writes the request envelope and reads the reply
 * with the platform's XmlSerializer and XmlPullParser.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services want the properties in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer out) throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		String propertyNs = dotNet ? body.namespace : "";
		out.startDocument("UTF-8", null);
		out.setPrefix("v", ENV);
		out.setPrefix("n0", body.namespace);
		out.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(body.namespace, body.name);
		for (int i = 0; i < body.propertyNames.size(); i++) {
			out.startTag(propertyNs, body.propertyNames.get(i));
			out.text(String.valueOf(body.propertyValues.get(i)));
			out.endTag(propertyNs, body.propertyNames.get(i));
		}
		out.endTag(body.namespace, body.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
		out.endDocument();
	}

	/**
	 * Reads the first element inside Body into bodyIn, each child element's text becoming a
	 * property. A Fault becomes an IOException with its faultstring.
	 */
	public void parse(XmlPullParser in) throws IOException, XmlPullParserException {
		while (in.next() != XmlPullParser.START_TAG || !"Body".equals(in.getName())) {
			if (in.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("No SOAP Body in the reply");
		}
		in.nextTag();
		SoapObject result = new SoapObject(in.getNamespace(), in.getName());
		while (in.nextTag() == XmlPullParser.START_TAG) {
			String name = in.getName();
			result.addProperty(name, in.nextText());
		}
		if ("Fault".equals(result.name))
			throw new IOException("SOAP Fault: " + result.getProperty(result.propertyNames.indexOf("faultstring")));
		bodyIn = result;
	}
}
