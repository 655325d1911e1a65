/*
 * Sustituye aquí a la clase del mismo nombre del framework Q70 de EJIE, que no se
 * distribuye en ningún registro: sólo el miembro que llama la librería.
 */
package es.ejie.frmk.listeners.base;

public class Q70ListenerUtils {

	/**
	 * Obtiene una propiedad de la aplicación, leída de las propiedades de sistema de Java
	 * (por ejemplo -DCOD_APLICACION=X01).
	 * @param nombre String con el nombre de la propiedad
	 * @return el valor de la propiedad, o null si no está definida.
	 */
	public static String getApplicationProperty(String nombre) {
		return System.getProperty(nombre);
	}
}
