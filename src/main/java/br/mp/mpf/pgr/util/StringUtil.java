package br.mp.mpf.pgr.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringUtil {
	private static final Logger log = LoggerFactory.getLogger(StringUtil.class); 

	/**
	 * Joins with commas and " e " before the last item, e.g. [1,2,3] gives "1, 2 e 3" and [1,2]
	 * gives "1 e 2".
	 */
	public static <D> String virgulaE(D[] array) {
		if (array == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		if (array.length <= 0) {
			return "";
		}
		if (array.length == 1) {
			// Unlike the appends below, this throws if the single element is null.
			return array[0].toString();
		}
		if (array.length == 2) {
			sb.append(array[0]);
			sb.append(" e ");
			sb.append(array[1]);
			return sb.toString();
		}
		sb.append(array[0]);
		for (int i = 1; i < array.length - 1; i++) {
			sb.append(", ");
			sb.append(array[i]);
		}
		sb.append(" e ");
		sb.append(array[array.length - 1]);
		return sb.toString();
	}

	public static <D> String virgulaE(Collection<D> lista) {
		if (lista == null) {
			return null;
		}
		return virgulaE(lista.toArray());
	}
	
	/**
	 * Whitespace-only text counts as empty here, but isNotEmpty does not trim, so "  " is both
	 * empty and not empty.
	 */
	public static boolean isEmpty(String texto){
		return texto == null || "".equals(texto.trim());
	}
	
	public static boolean isNotEmpty(String texto){
		return texto != null && !"".equals(texto);
	}

	public static String completarZerosEsquerda(String numero, int tamanho) {
		
		if (numero == null)
			return null;
		
		while(numero.length() < tamanho) 
			numero = "0" + numero;
		
		return numero;
	}

	/**
	 * A string of only zeros becomes "", e.g. "000" gives "".
	 */
	public static String removerZerosEsquerda(String numero) {
		int index = 0;
		while (index < numero.length() && numero.charAt(index) == '0') {
			index++;
		}
		if (index == 0) {
			return numero;
		}
		return numero.substring(index);
	}

	public static String stackTraceToString(Throwable e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return sw.toString();
		} catch (Exception e2) {
			log.error("Erro na geração da StackTrace.", e2);
			return "Erro ao converter stackTrace.";
		}
	}
	
	//
	// Retorna true caso a String.. seja um número;
	//
	public static boolean isNumber(String texto){
		// Parsing uses the default locale and must read the whole text, so "12abc" is no number.
		NumberFormat numberFormat = NumberFormat.getInstance();
		ParsePosition posicao = new ParsePosition(0);
		numberFormat.parse(texto, posicao);
		return posicao.getIndex() > 0 && posicao.getIndex() == texto.length();
	}
	
	//
	// Retorna true caso a versao seja maior ou igual a versaoBase
	//
	public static boolean isVersaoMaiorOuIgual(String versaoBase, String versao) {
		
		if (isEmpty(versao))
			return false;
		
		if (versaoBase.equalsIgnoreCase(versao))
			return true;
		
		String [] versaoBaseSeparated = versaoBase.split("\\.");
		String [] versaoSeparated = versao.split("\\.");
		
		for (int i = 0; i < versaoBaseSeparated.length; i++){
			// A part that versao lacks counts as 0; throws if a part is not an integer.
			int parteVersao = i < versaoSeparated.length ? Integer.parseInt(versaoSeparated[i]) : 0;
			int parteVersaoBase = Integer.parseInt(versaoBaseSeparated[i]);
			if (parteVersao > parteVersaoBase){
				return true;
			}else if (parteVersao < parteVersaoBase){
				return false;
			}
		}
		
		// Every part of versaoBase equals versao's, so versao is at least versaoBase.
		return true;
		
	}
	
}
