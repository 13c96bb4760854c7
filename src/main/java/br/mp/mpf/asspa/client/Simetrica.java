package br.mp.mpf.asspa.client;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Criptografia simétrica (AES) das chaves DSA do arquivo de chaves.
 */
public class Simetrica {

	private static final Logger log = LoggerFactory.getLogger(Simetrica.class);

	/**
	 * Encripta a chave codificada sob a chave secreta de 16 caracteres.
	 */
	public static byte[] encriptaAES(String chave16caracteres, Key chave) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, chaveAES(chave16caracteres));
			return cipher.doFinal(chave.getEncoded());
		}
		catch (Exception e) {
			throw new InfraestruturaException("Erro ao encriptar a chave.", e);
		}
	}

	/**
	 * Decripta e reconstrói a chave DSA privada (PKCS#8) ou pública (X.509).
	 * @return a chave, ou null se a chave secreta estiver errada ou os dados inválidos
	 */
	public static Key decriptaAES(String chave16caracteres, byte[] dados, boolean privada) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, chaveAES(chave16caracteres));
			byte[] chave = cipher.doFinal(dados);
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");
			if (privada) {
				return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(chave));
			}
			return keyFactory.generatePublic(new X509EncodedKeySpec(chave));
		}
		catch (Exception e) {
			log.warn("Não foi possível decriptar a chave: {}", e.getMessage());
			return null;
		}
	}

	private static SecretKeySpec chaveAES(String chave16caracteres) {
		return new SecretKeySpec(chave16caracteres.getBytes(StandardCharsets.ISO_8859_1), "AES");
	}
}
