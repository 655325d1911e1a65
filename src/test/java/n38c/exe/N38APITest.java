/*
 * Tests what N38API returns for XML documents kept under src/test/resources, telling each document
 * apart by the name of the first child of its root. Each test builds the API over a mocked request
 * that carries a session id, and sets application properties as Java system properties, which the
 * Q70ListenerUtils stub reads. The expected names show which XML source each call and
 * COD_APLICACION value should use.
 */
package n38c.exe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Llamadas de N38API tal como las hace una aplicación web, con los XML de src/test/resources:
 * n38c/exe/ para los ficheros de recursos y xlnets/&lt;idSesion&gt;/ para las sesiones de XLNets.
 */
public class N38APITest {

	/**
	 * System properties belong to the whole JVM, so clearing them here keeps one test's
	 * COD_APLICACION or N38_USUARIO from leaking into the next.
	 */
	@After
	public void limpiarPropiedades() {
		System.clearProperty("COD_APLICACION");
		System.clearProperty("N38_USUARIO");
	}

	/**
	 * Petición con el id de sesión como atributo, como parámetro y en la sesión HTTP.
	 */
	private static HttpServletRequest peticion(String atributo, String parametro, String deSesion) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		// Any getter not stubbed here returns null by Mockito's default, so the logon parameter is
		// absent unless a test adds it.
		when(request.getAttribute("XLNetsIdSesion")).thenReturn(atributo);
		when(request.getParameter("XLNetsIdSesion")).thenReturn(parametro);
		when(request.getSession()).thenReturn(session);
		when(session.getAttribute("XLNetsIdSesion")).thenReturn(deSesion);
		return request;
	}

	private static N38API api() {
		// The id "s1" is given only as a request attribute; the parameter and the HTTP session
		// have none.
		return new N38API(peticion("s1", null, null));
	}

	/**
	 * Nombre del primer hijo de la raíz, que distingue cada XML de prueba.
	 */
	private static String contenido(Document documento) {
		// The test XML needs no whitespace before that first child, or the name would be "#text".
		return documento.getDocumentElement().getFirstChild().getNodeName();
	}

	@Test
	public void seguridadDeFicheroODeXLNets() {
		System.setProperty("COD_APLICACION", "X01");
		assertEquals("funcionesX01", contenido(api().n38ItemSeguridad("X01")));
		System.setProperty("COD_APLICACION", "V55");
		// With V55 the expected name carries the "s1_" prefix, while with X01 it does not, so the
		// test expects the two codes to read from different sources.
		assertEquals("s1_funcionesV55", contenido(api().n38ItemSeguridad("V55")));
	}

	@Test
	public void grupoPuestosYPuestoGruposSiempreDeXLNets() {
		System.setProperty("COD_APLICACION", "X01");
		assertEquals("s1_grupoPuestosG", contenido(api().n38ItemGrupoPuestos("G")));
		assertEquals("s1_puestoGruposP", contenido(api().n38ItemPuestoGrupos("P")));
	}

	@Test
	public void busquedasDePuestosYPersonasDeFicheroODeXLNets() {
		System.setProperty("COD_APLICACION", "X01");
		assertEquals("obtenerPuestosP", contenido(api().n38ItemObtenerPuestos("P")));
		assertEquals("obtenerPersonasP", contenido(api().n38ItemObtenerPersonas("P")));
		System.setProperty("COD_APLICACION", "V55");
		assertEquals("s1_obtenerPuestosP", contenido(api().n38ItemObtenerPuestos("P")));
		assertEquals("s1_obtenerPersonasP", contenido(api().n38ItemObtenerPersonas("P")));
	}

	@Test
	public void sesionDelUsuarioODeXLNets() {
		System.setProperty("COD_APLICACION", "X01");
		System.setProperty("N38_USUARIO", "ana");
		// With N38_USUARIO "ana", N38SesionesUsuarios builds the path n38c/exe/sesionana.xml.
		assertEquals("sesionana", contenido(api().n38ItemSesion()));
		System.setProperty("COD_APLICACION", "V55");
		assertEquals("elementos", contenido(api().n38ItemSesion()));
	}

	@Test
	public void parametroDeSesionDaTodosSusValoresEnOrden() {
		assertArrayEquals(new String[] {"A", "B"}, api().n38ItemSesion("n38subempresa"));
	}

	@Test
	public void autorizacionYOrganizacionDeFichero() {
		assertEquals("obtenerAutorizacionA1", contenido(api().n38ItemObtenerAutorizacion("A1")));
		N38Estructura estructura = new N38Estructura();
		estructura.setUidEntrada("U1");
		assertEquals("organizacionU1", contenido(api().n38ItemOrganizacion(estructura)));
	}

	@Test
	public void idSesionDelAtributoDelParametroODeLaSesion() {
		// The three calls check the order of precedence: the attribute "s1" wins, a blank
		// attribute falls back to the parameter "p", and a null attribute with an empty parameter
		// falls back to "h" from the HTTP session.
		assertEquals("s1_grupoPuestosG", contenido(new N38API(peticion("s1", "p", "h")).n38ItemGrupoPuestos("G")));
		assertEquals("p", contenido(new N38API(peticion(" ", "p", "h")).n38ItemGrupoPuestos("G")));
		assertEquals("h", contenido(new N38API(peticion(null, "", "h")).n38ItemGrupoPuestos("G")));
	}

	@Test
	public void recursoQueFaltaDaElAviso() {
		// A missing resource for "Z9" should still yield a document, the warning one, not null.
		assertEquals("aviso", contenido(api().n38ItemObtenerAutorizacion("Z9")));
	}

	@Test
	public void logonAunqueVacioDaElError() {
		HttpServletRequest request = peticion("s1", null, null);
		when(request.getParameter("logon")).thenReturn("");
		assertEquals("error", contenido(new N38API(request).n38ItemSesion()));
	}

	@Test
	public void parametroDeSesionConEspaciosODesconocido() {
		assertArrayEquals(new String[] {"eu"}, api().n38ItemSesion("n38idioma"));
		// An unknown session parameter should give null rather than an empty array.
		assertNull(api().n38ItemSesion("n38otro"));
	}
}
