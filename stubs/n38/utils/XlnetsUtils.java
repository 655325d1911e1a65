/*
 * Sustituto del cliente de XLNets, servicio de inicio de sesión que no se reconstruye:
 * responde con los XML que guarda cada sesión en el classpath, en xlnets/<idSesion>/.
 */
package n38.utils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class XlnetsUtils {

	private static final Log log = LogFactory.getLog(XlnetsUtils.class);

	/**
	 * Vacía la caché de beans de sesión.
	 */
	public static void destruirCacheXLNets() {
		synchronized (XLNetsSesionBean.class) {
			XLNetsSesionBean.cache.clear();
		}
	}

	/** Datos de sesión del usuario: sesion.xml */
	public static Document getXMLSesion(XLNetsSesionBean bean) {
		return leer(bean, "sesion", "");
	}

	/** Funciones de la aplicación: funciones&lt;parametro&gt;.xml */
	public static Document getItemSeguridad(XLNetsSesionBean bean, String parametro) {
		return leer(bean, "funciones", parametro);
	}

	/** Puestos del grupo: grupoPuestos&lt;parametro&gt;.xml */
	public static Document n38ItemGrupoPuestos(XLNetsSesionBean bean, String parametro) {
		return leer(bean, "grupoPuestos", parametro);
	}

	/** Grupos del puesto: puestoGrupos&lt;parametro&gt;.xml */
	public static Document n38ItemPuestoGrupos(XLNetsSesionBean bean, String parametro) {
		return leer(bean, "puestoGrupos", parametro);
	}

	/** Búsqueda de puestos: obtenerPuestos&lt;parametro&gt;.xml */
	public static Document n38ItemObtenerPuestos(XLNetsSesionBean bean, String parametro) {
		return leer(bean, "obtenerPuestos", parametro);
	}

	/** Búsqueda de personas: obtenerPersonas&lt;parametro&gt;.xml */
	public static Document n38ItemObtenerPersonas(XLNetsSesionBean bean, String parametro) {
		return leer(bean, "obtenerPersonas", parametro);
	}

	/**
	 * Lee el XML &lt;nombre&gt;&lt;parametro&gt;.xml de la carpeta de la sesión.
	 * @return el documento, o null si la sesión no tiene ese fichero o no se puede leer.
	 */
	private static Document leer(XLNetsSesionBean bean, String nombre, String parametro) {
		String ruta = new StringBuffer("xlnets/").append(bean.getIdSesion()).append("/")
				.append(nombre).append(parametro).append(".xml").toString();
		InputStream entrada = XlnetsUtils.class.getClassLoader().getResourceAsStream(ruta);
		if (entrada == null) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada);
		} catch (Exception e) {
			log.error(new StringBuffer("No se ha podido leer ").append(ruta).toString(), e);
			return null;
		}
	}
}
