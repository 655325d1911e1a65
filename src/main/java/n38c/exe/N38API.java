package n38c.exe;

import es.ejie.frmk.control.arranque.Q70GestorArranqueConfiguracionServidor;
import es.ejie.frmk.listeners.base.Q70ListenerUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import n38.utils.XLNetsSesionBean;
import n38.utils.XlnetsUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class N38API {

	/** 
	 * Contiene el request de la página que ha instanciado la clase 
	 **/
	private HttpServletRequest request;	
	
	/**
	 * Application codes that are answered from the XLNets session instead of resource XML files;
	 * fixed at class load.
	 */
	private static final List aplicacionesSimuladas = new ArrayList();
	static {
		aplicacionesSimuladas.add("V55");
		aplicacionesSimuladas.add("V56");
	}
	
	private static final Log log = LogFactory.getLog(N38API.class);
	

	/**
	 * Idsesión de N38 
	*/
	
	private String idSesion;
	
	/**
	 * Ruta del fichero XML de usuario  
	*/
	
	private String rutaXmlSesionUsuario;
	
	/** 
	 * Constructor.
	 * @param xlnetsIdSesion String con el identificador de sesión 
	 */
	public N38API(String xlnetsIdSesion) {
		log.debug(new StringBuffer("ID session ").append(xlnetsIdSesion).toString());
		// Every new instance clears the XLNets cache before storing its session id.
		XlnetsUtils.destruirCacheXLNets();
		idSesion = xlnetsIdSesion;
		request = null;
	}
	
	/** 
	 * Constructor.
	 * @param req HttpServletRequest con el identificador de sesión 
	 */	
	public N38API (HttpServletRequest req) {
		
		String xlnetsIdSesion;
		
		request = req;
		
		// Se obtiene el ID de sesion como atributo 
		xlnetsIdSesion = (String)request.getAttribute("XLNetsIdSesion");
		// Blank covers null, empty and whitespace-only, so each source is tried in turn: request
		// attribute, then request parameter, then session attribute.
		if (StringUtils.isBlank(xlnetsIdSesion)) {
			// Se obtiene el ID de sesion como parametro 
			xlnetsIdSesion = request.getParameter("XLNetsIdSesion");
		}
		if (StringUtils.isBlank(xlnetsIdSesion)) {
			// Si no, se obtiene de la sesión 
			HttpSession session = request.getSession();
			if (session != null) {
				xlnetsIdSesion = (String)session.getAttribute("XLNetsIdSesion");
			}
		}
		log.debug(new StringBuffer("ID session ").append(xlnetsIdSesion).toString());
		XlnetsUtils.destruirCacheXLNets();
		// Can still be null or blank here if none of the three sources held a value.
		idSesion = xlnetsIdSesion;
	}
	
	public N38API (Document xml) {
		request = null;
	}
	
	/**
	 * Obtener las funciones de aplicación del usuario.
	 * @param parametro String con el código de la aplicación
	 * @return devuelve el resultado en XML.
	*/	
	public Document n38ItemSeguridad(String parametro) {
		log.debug(new StringBuffer("N38API.n38ItemSeguridad()").append(parametro).toString());
		
		String codAplicacion = Q70ListenerUtils.getApplicationProperty("COD_APLICACION");
		// Only applications listed in aplicacionesSimuladas are served through the XLNets session
		// bean; any other code reads a resource file built from the parameter, e.g. "X01" loads
		// n38c/exe/funcionesX01.xml.
		if (aplicacionesSimuladas.contains(codAplicacion)) {
			/* Primero verifica si tiene instanciada la sesion solicitada */
			XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
			return XlnetsUtils.getItemSeguridad(xlnetsSesionBean, parametro);
			
		} else {
			return getFichero(new StringBuffer("n38c/exe/funciones").append(parametro).append(".xml").toString());
		}
	}

	/**
	 * Obtener los puestos de un grupo.
	 * @param parametro String con el código del grupo
	 * @return devuelve el resultado en XML.
	 */
	public Document n38ItemGrupoPuestos(String parametro) {
		// Always served through the XLNets session bean, whatever COD_APLICACION is.
		log.debug(new StringBuffer("N38API.n38ItemGrupoPuestos()").append(parametro).toString());
		
		/* Primero verifica si tiene instanciada la sesion solicitada */
		XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
		return XlnetsUtils.n38ItemGrupoPuestos(xlnetsSesionBean, parametro);
	}

	/**
	 * Obtener los grupos de un puesto.
	 * @param parametro String con el código del puesto
	 * @return devuelve el resultado en XML.
	 */	
	public Document n38ItemPuestoGrupos(String parametro) {
		log.debug(new StringBuffer("N38API.n38ItemPuestoGrupos()").append(parametro).toString());
		// Always served through the XLNets session bean, whatever COD_APLICACION is.
		XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
		return XlnetsUtils.n38ItemPuestoGrupos(xlnetsSesionBean, parametro);
	}

	/**
	 * Obtener puestos.
	 * @param parametro String con el criterio de búsqueda.
	 * @return devuelve el resultado en XML.
	*/	
	public Document n38ItemObtenerPuestos(String parametro) {
		log.debug(new StringBuffer("N38API.n38ItemObtenerPuestos()").append(parametro).toString());
		
		String codAplicacion = Q70ListenerUtils.getApplicationProperty("COD_APLICACION");
		if (aplicacionesSimuladas.contains(codAplicacion)) {
			/* Primero verifica si tiene instanciada la sesion solicitada */
			XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
			return XlnetsUtils.n38ItemObtenerPuestos(xlnetsSesionBean, parametro);
			
		} else {
			return getFichero(new StringBuffer("n38c/exe/obtenerPuestos").append(parametro).append(".xml").toString());
		}
	}
	
	/**
	 * Obtener personas.
	 * @param parametro String con el criterio de búsqueda.
	 * @return devuelve el resultado en XML.
	 */	

	public Document n38ItemObtenerPersonas(String parametro) {
		log.debug(new StringBuffer("N38API.n38ItemObtenerPersonas()").append(parametro).toString());
		
		String codAplicacion = Q70ListenerUtils.getApplicationProperty("COD_APLICACION");
		if (aplicacionesSimuladas.contains(codAplicacion)) {
			/* Primero verifica si tiene instanciada la sesion solicitada */
			XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
			return XlnetsUtils.n38ItemObtenerPersonas(xlnetsSesionBean, parametro);
			
		} else {
			return getFichero(new StringBuffer("n38c/exe/obtenerPersonas").append(parametro).append(".xml").toString());
		}
	}	
	
	/**
	 * Obtener documento XML con los datos de sesión del usuario.
	 * @return devuelve el resultado en XML.
	 */
	public Document n38ItemSesion() {
		log.debug("N38API.n38ItemSesion()");
		
		String codAplicacion = Q70ListenerUtils.getApplicationProperty("COD_APLICACION");
		if (aplicacionesSimuladas.contains(codAplicacion)) {
			/* Primero verifica si tiene instanciada la sesion solicitada */
			XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
			return XlnetsUtils.getXMLSesion(xlnetsSesionBean);
			
		} else {
			if (request == null) {
				return getFichero(getRutaXMLSesion()); 
			} else {
				// The mere presence of a logon parameter, even with an empty value, selects the
				// error document.
				if (request.getParameter("logon") != null) {
					return getFichero("n38c/exe/error.xml");
				} else {
					return getFichero(getRutaXMLSesion());
				}
			}
		}
	}	

	/**
	 * Obtener un dato del XML de sesión del usuario.
	 * @param parametro String con el identificador del parámetro
	 * @return devuelve el valor del parámetro en forma de array de String, o null si no se encuentra.
	 * */
	public String[] n38ItemSesion(String parametro) {	

		log.debug("N38API.n38ItemSesion(String)");
		// Unlike the no-argument n38ItemSesion, this always reads the XLNets session XML, whatever
		// COD_APLICACION is.
		XLNetsSesionBean xlnetsSesionBean = XLNetsSesionBean.getInstance(idSesion);
		Document xmlSesion = XlnetsUtils.getXMLSesion(xlnetsSesionBean);
		StringBuffer xpathBuffer = new StringBuffer();
		// normalize-space on @id lets ids written with surrounding whitespace match the requested
		// value exactly.
		xpathBuffer.append("/n38/elementos/elemento/parametro")
				   .append("[normalize-space(@id)='")
	               .append(parametro)
	               .append("']");
		
		NodeList listaNodos;
		String[] parametros = null;
		try {
			listaNodos = XPathAPI.selectNodeList(xmlSesion,  xpathBuffer.toString());
			int numNodos = listaNodos.getLength();
			if (numNodos != 0) {
				parametros = new String[numNodos];
				Node nodo; 
				for (int i = 0; i < numNodos; i++) {
					nodo = listaNodos.item(i);
					// Each matching parametro element must have a first child whose own first
					// child holds the text; that text becomes one array entry, in document order.
					parametros[i] = nodo.getFirstChild().getFirstChild().getNodeValue();

				}
			}
			else {
				log.error(new StringBuffer("No se ha podido obtener el parámetro ").append(parametro).append(" del XML de Sesión").toString());
			}
		} catch (TransformerException e) {
			log.error(new StringBuffer("Se ha producido un error al obtener el parametro ")
					.append(parametro)
					.append("del XML de Sesion").toString());
			log.error(e);
		}
		// Stays null both when no node matches and when the XPath evaluation fails, so callers
		// cannot tell the two cases apart.
		return parametros;
	}
	
	/**
	 * Obtener la autorización indicada.
	 * @param parametro String con el identificador de la autorización.
	 * @return devuelve el resultado en XML.
	 * */
	public Document n38ItemObtenerAutorizacion(String parametro) {
		// Always read from a resource file, e.g. "A1" loads n38c/exe/obtenerAutorizacionA1.xml.
		return getFichero(new StringBuffer("n38c/exe/obtenerAutorizacion").append(parametro).append(".xml").toString());
	}
	
	public Document n38ItemOrganizacion(N38Estructura n38Estructura) {
		
		// The file name comes from the entry uid, so n38Estructura must not be null.
		return getFichero(new StringBuffer("n38c/exe/organizacion")
					.append(n38Estructura.getUidEntrada())
					.append(".xml")
					.toString());
	}
	
	public Document n38ItemObtenerEdificios(String parametro) {
		throw new IllegalArgumentException("No implementado");
	}
	
	/**
	 * Carga un XML de recursos; si falla, devuelve el XML de aviso.
	 */
	private Document getFichero(String nombre) {
		
		Document document = null;
		try {
			DocumentBuilderFactory factory  = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			document = documentBuilder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
			
		} catch (Exception e) {
			// Any failure, a missing resource or unparseable XML alike, falls back to the warning
			// document; if that also fails the method returns null.
			try {
				DocumentBuilderFactory factory   = DocumentBuilderFactory.newInstance();
				DocumentBuilder documentBuilder  = factory.newDocumentBuilder();
				document = documentBuilder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream("/n38c/exe/warning.xml"));
				
			} catch (Exception ee) {
				log.error(ee);
			}
		}
		return document;
	}
	
	 private String getRutaXMLSesion() { 
		// Resolved once per instance and reused by later calls.
		if (rutaXmlSesionUsuario == null) {
			rutaXmlSesionUsuario = N38SesionesUsuarios.getRutaXmlSesionUsuario();
		}
		 
		 return rutaXmlSesionUsuario;
	 }
}
