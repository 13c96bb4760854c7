package br.mp.mpf.pgr.util;

public class VerificarVersaoCorretoraUtil {

	//
	// Essa é a versão atual da Corretora que deve estar + implantanda
	//
	private static final String versaoMinimaCorretora = "2.8";
	
	//
	// Retorna true caso a versão da corretora seja maior ou igual à versão mínima
	//
	public static boolean isVersaoRasbCorretora(String versaoReceptor) {
		
		// Only the first and third characters are compared, so it assumes the form "d.d..." and
		// "2.10" reads as 2.1.
		if ((versaoReceptor == null) || ((versaoReceptor != null) && (versaoReceptor.length() < 3)) ){
			return false;
		}
		
		// Characters are compared as text, so "10.0" counts as "1".
		if (versaoReceptor.substring(0, 1).compareTo(versaoMinimaCorretora.substring(0, 1)) < 0){
			return false;
		}
		
		if (versaoReceptor.substring(0, 1).compareTo(versaoMinimaCorretora.substring(0, 1)) > 0){
			return true;
		}
		
		if (versaoReceptor.substring(2, 3).compareTo(versaoMinimaCorretora.substring(2, 3)) < 0){
			return false;
		}
		
		return true;
	}

}
