package br.mp.mpf.asspa.client;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * Repositório local de certificados (keystore) do programa.
 */
public class KeystoreDAO {

	/**
	 * Grava um keystore novo e vazio, substituindo o que houver no caminho.
	 */
	public void criaKeyStore(String path, String senha) throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		keyStore.load(null, senha.toCharArray());
		grava(keyStore, path, senha);
	}

	/**
	 * Acrescenta o certificado X.509 do arquivo ao keystore, sob o alias, e grava.
	 */
	public void addToKeyStore(String path, String senha, String arquivoCertificado, String alias) throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, senha.toCharArray());
		}
		Certificate certificado;
		try (InputStream in = new FileInputStream(arquivoCertificado)) {
			certificado = CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		keyStore.setCertificateEntry(alias, certificado);
		grava(keyStore, path, senha);
	}

	private void grava(KeyStore keyStore, String path, String senha) throws GeneralSecurityException, IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			keyStore.store(out, senha.toCharArray());
		}
	}
}
