package n38c.exe;

import es.ejie.frmk.listeners.base.Q70ListenerUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Sesiones de los usuarios simulados cuando la aplicación no se atiende a través de XLNets.
 */
public class N38SesionesUsuarios {

	/**
	 * Obtener la ruta del XML de sesión del usuario simulado: n38c/exe/sesion&lt;usuario&gt;.xml,
	 * donde el usuario es la propiedad de aplicación N38_USUARIO (n38c/exe/sesion.xml si no está definida).
	 * @return devuelve la ruta del recurso.
	 */
	public static String getRutaXmlSesionUsuario() {
		return new StringBuffer("n38c/exe/sesion")
				.append(StringUtils.defaultString(Q70ListenerUtils.getApplicationProperty("N38_USUARIO")))
				.append(".xml")
				.toString();
	}
}
