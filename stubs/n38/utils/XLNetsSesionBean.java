/*
 * Sustituto del cliente de XLNets, servicio de inicio de sesión que no se reconstruye:
 * el bean de una sesión, guardado en una caché hasta que XlnetsUtils la vacía.
 */
package n38.utils;

import java.util.HashMap;
import java.util.Map;

public class XLNetsSesionBean {

	/** Beans ya creados, por identificador de sesión */
	static final Map cache = new HashMap();

	private String idSesion;

	private XLNetsSesionBean(String idSesion) {
		this.idSesion = idSesion;
	}

	/**
	 * Obtiene el bean de la sesión; lo crea la primera vez y lo guarda en la caché.
	 * @param idSesion String con el identificador de sesión
	 * @return el bean de esa sesión.
	 */
	public static synchronized XLNetsSesionBean getInstance(String idSesion) {
		XLNetsSesionBean bean = (XLNetsSesionBean) cache.get(idSesion);
		if (bean == null) {
			bean = new XLNetsSesionBean(idSesion);
			cache.put(idSesion, bean);
		}
		return bean;
	}

	public String getIdSesion() {
		return idSesion;
	}
}
