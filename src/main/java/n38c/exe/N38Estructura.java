package n38c.exe;

/**
 * Entrada de la estructura organizativa cuyo XML devuelve N38API.n38ItemOrganizacion.
 */
public class N38Estructura {

	/** 
	 * Identificador de la entrada, que da nombre al fichero XML 
	 **/
	private String uidEntrada;

	public String getUidEntrada() {
		return uidEntrada;
	}

	public void setUidEntrada(String uidEntrada) {
		this.uidEntrada = uidEntrada;
	}
}
