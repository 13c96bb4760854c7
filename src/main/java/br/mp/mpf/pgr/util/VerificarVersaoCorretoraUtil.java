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
		
		if (versaoReceptor == null || versaoReceptor.length() < 3){
			return false;
		}
		
		// The major and minor parts are compared as numbers, so "2.10" and "10.0" are newer than "2.8".
		String[] receptor = versaoReceptor.split("\\.");
		String[] minima = versaoMinimaCorretora.split("\\.");
		if (Integer.parseInt(receptor[0]) < Integer.parseInt(minima[0])){
			return false;
		}
		
		if (Integer.parseInt(receptor[0]) > Integer.parseInt(minima[0])){
			return true;
		}
		
		if (Integer.parseInt(receptor[1]) < Integer.parseInt(minima[1])){
			return false;
		}
		
		return true;
	}

}
