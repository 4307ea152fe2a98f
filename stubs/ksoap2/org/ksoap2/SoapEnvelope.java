/*
 * Stand-in for the ksoap2-android SOAP client (not served by the package registries): only the
 * members the app calls, written from its calls. SOAP 1.1 envelope holding the outgoing and the
 * incoming body.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request body, a SoapObject. */
	public Object bodyOut;
	/** The first element of the reply's body, as a SoapObject. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
