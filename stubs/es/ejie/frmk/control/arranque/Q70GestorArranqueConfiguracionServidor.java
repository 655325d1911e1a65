/*
 * Sustituye aquí a la clase del mismo nombre del framework Q70 de EJIE, que no se
 * distribuye en ningún registro: sólo el miembro que llama N38API.
 */
package es.ejie.frmk.control.arranque;

import java.io.InputStream;

public class Q70GestorArranqueConfiguracionServidor {

	/**
	 * Abre un recurso del classpath.
	 * @param nombre String con la ruta del recurso, con o sin "/" inicial
	 * @return el contenido del recurso, o null si no existe.
	 */
	public static InputStream getResourceAsStream(String nombre) {
		String ruta = nombre.startsWith("/") ? nombre.substring(1) : nombre;
		return Q70GestorArranqueConfiguracionServidor.class.getClassLoader().getResourceAsStream(ruta);
	}
}
