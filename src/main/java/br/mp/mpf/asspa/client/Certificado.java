/*
 * Keeps a key pair and per-computer signatures in a tab-separated key file whose keys are stored
 * encrypted with a secret given at construction. The key getters, possuiAssinatura and
 * verificarAssinatura load the file lazily through abrirCertificado. That method decrypts both
 * keys, collects SIGNED entries and reads the institution type, and it sets the open flag only
 * when both keys are present. gerarCertificado creates a new file with a fresh DSA pair, but only
 * when no file exists and nothing is loaded. Signing uses the private key, and verification checks
 * a stored signature of the encoded public key against a server's public key; marking a request
 * and recording a signature write SIGNED_<code> entries back to the file.
 */
package br.mp.mpf.asspa.client;

import br.mp.mpf.pgr.client.domain.TipoInstituicao;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.pgr.util.ViewUtil;

import java.io.FileNotFoundException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Certificado {

	private static final Logger log = LoggerFactory.getLogger(Certificado.class);
	
	/**
	 * Wrapper for the key file; read line by line by abrirCertificado and written by
	 * gerarCertificado, gravarAssinatura and marcarPedidoDeChaves.
	 */
	private Arquivo ArquivoMPF = null;
	/**
	 * Secret passed to each Simetrica call that encrypts or decrypts the stored keys.
	 */
	private String chaveSecreta16carac = null;
	private KeyPair parDeChaves = null;	
	/**
	 * One entry per computer code, since setAssinatura keeps codes unique; an empty value marks a
	 * pending signing request.
	 */
	private ArrayList<vetor> assinatura = new ArrayList<vetor>();
	/**
	 * Gate for lazy loading: it becomes true only after both keys were read, or after setPublica,
	 * and while it is false the key getters call abrirCertificado again.
	 */
	private boolean certificadoAberto = false;
	private String codigo = null;
	private String pathArquivoMPF = null;
	/**
	 * Set from the key file, falling back to TIPO_BANCO when the file has no such entry.
	 */
	private TipoInstituicao tipoInstituicao = null;

	/**
	 * Construtor que é fornecido a localizacao e o nome do arquivo que guarda a chave.
	 * @param pathArquivoMPF
	 * @param chaveSecreta16carac
	 */
	public Certificado(String pathArquivoMPF, String chaveSecreta16carac) {
		this.pathArquivoMPF = pathArquivoMPF;
		this.ArquivoMPF = new Arquivo(pathArquivoMPF);
		this.chaveSecreta16carac = chaveSecreta16carac;		
	}
	
	/**
	 * Método que retorna serve como um get para acessar o caminho do arquivo
	 * @return
	 */
	public String getPathArquivo() {
		return this.getPathArquivoMPF();
	}

	/**
	 * Lê o arquivo de chaves e carrega o par de chaves, as assinaturas e o tipo de instituição.
	 * Fecha o arquivo ao terminar a leitura.
	 * @return
	 */
	private boolean abrirCertificado() {
		List<String> headers = new ArrayList<String>();
		PublicKey pub = null;
		PrivateKey priv = null;
		
		// A missing file fails at once without reading and leaves the state closed.
		if (!this.ArquivoMPF.existe()) {
			this.setCertificadoAberto(false);
			return false;
		}

		String[] linha = null;
		boolean temPrivate = false;
		boolean temPublic = false;
		
		try {
			// Each line is split on tabs, and lines that do not give exactly two fields are
			// skipped.
			while((linha = this.ArquivoMPF.getLinha("\t")) != null) {
				if (linha == null || linha.length != 2) {
					continue;
				}
				
				// Collected only for the debug log in the finally block.
				headers.add(linha[0]);
				
				if (linha[0].equalsIgnoreCase("PRIVATE")) {
					log.info("Encontrada uma chave privada");
                    // The private key is decrypted with the stored secret; a null result leaves
                    // temPrivate false, so the open fails further down.
                    Key k = Simetrica.decriptaAES(this.getChaveSecreta16carac(), Util.string2ArrayDeBytes(linha[1]), true);
					if (k != null) {
						priv = (PrivateKey)k;
						temPrivate = true;
					}
				} else if (linha[0].equalsIgnoreCase("PUBLIC")) {
					log.info("Encontrada uma chave pública");

					Key k = Simetrica.decriptaAES(this.getChaveSecreta16carac(), Util.string2ArrayDeBytes(linha[1]), false);
					if (k != null) {
						pub = (PublicKey)k;
						temPublic = true;
					}
				} else if (linha[0].length() >= 6 && linha[0].substring(0, 6).equalsIgnoreCase("SIGNED")) {
					log.info("Encontrada uma assinatura de chave pública");

					int codigoComputador = 0;
					// A bare SIGNED maps to computer 1; otherwise the text after the
					// seven-character prefix SIGNED_ is the code, so SIGNED_12 gives 12, and a
					// non-numeric suffix makes parseInt throw and the catch below fail the open.
					if (linha[0].length() == 6) {
						codigoComputador = 1;
					} else {
						codigoComputador = Integer.parseInt(linha[0].trim().substring(7));
					}
					// Re-reading the file updates an existing entry with the same code instead of
					// adding a duplicate.
					this.setAssinatura(linha[1], codigoComputador);
				} else if (linha[0].equalsIgnoreCase("TIPO_INSTITUICAO")) {
					this.tipoInstituicao = TipoInstituicao.getTipo(linha[1]);
					log.info("Encontrada um tipo instituição: " + this.tipoInstituicao);
				}				
			} //while
			
			// Reached only when the whole file was read without an exception.
			this.getArquivoMPF().fecha(); 	
		} catch (FileNotFoundException e) {
			log.error("Arquivo de chave não localizado: " + this.pathArquivoMPF, e);
			this.setCertificadoAberto(false);
			return false;
		} catch (Exception e) {
			log.error("Erro ao arquivo de chaves. Caminho: " + this.pathArquivoMPF, e);
			this.setCertificadoAberto(false);
			return false;
		} finally {
			log.debug("cert headers: {}", StringUtil.virgulaE(headers));
		}
		
		if (this.tipoInstituicao == null) {
			log.info("Nenhum tipo instituição encontrado, assumindo tipo Banco");
			this.tipoInstituicao = TipoInstituicao.TIPO_BANCO;
		}
		
		// Both keys are needed to mark the certificate open; a file with only one still loads
		// signatures and type but returns false.
		if (temPrivate && temPublic) {
			this.setParDeChaves(new KeyPair(pub, priv));
			this.setCertificadoAberto(true);		
			return true;
		} else {
			this.setCertificadoAberto(false);
			return false;
		}
	}

	public PublicKey getPublica() {
		// Senão estiver aberto, tenta abrir
		if (!this.isCertificadoAberto()) {
			if (!abrirCertificado()) {
				return null;
			}
		}
		return this.getParDeChaves().getPublic();
	}
	
	/**
	 * Método usado para obter a chave publica criptografada de forma simétrica.
	 */
	public byte[] getPublicaEncriptada(String chave16caracteres) {
		// Encrypts with the key passed by the caller, not with the stored secret.
		return Simetrica.encriptaAES(chave16caracteres, this.getPublica());
	}
	
	public void setPublica(String chave) {
		// Decrypts the given text with the stored secret and marks the certificate open with no
		// private key, so later getPrivada calls return null without reading the file.
		PublicKey pub = (PublicKey)Simetrica.decriptaAES(this.getChaveSecreta16carac(), Util.string2ArrayDeBytes(chave), false);
		this.setCertificadoAberto(true);
		this.setParDeChaves(new KeyPair(pub, null));
	}	
	
	public PrivateKey getPrivada() {
		// Senão estiver aberto, tenta abrir
		if (!this.isCertificadoAberto()) {
			if (!abrirCertificado()) {
				return null;
			}
		}		
		return this.getParDeChaves().getPrivate();
	}
		
	private KeyPair gerarKeys(String codigoAleatorio) {
		KeyPair pair = null;
		try {
		    // DSA keys of 1024 bits from the SUN provider, driven by a SHA1PRNG generator.
		    KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA","SUN");
		    SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		    // Garante a semente do sistema antes, para que o código apenas a complemente
		    random.nextBytes(new byte[1]);
		    // The seed bytes are the caller's code followed by Date.toString() of the current
		    // time.
		    random.setSeed(codigoAleatorio.concat(new Date().toString()).getBytes());
		    keyGen.initialize(1024, random);
		    pair = keyGen.generateKeyPair();		    
		}catch (NoSuchAlgorithmException ex) { ex.printStackTrace();
		} catch (NoSuchProviderException ex) { ex.printStackTrace(); }
	
		// Null when the DSA algorithm or the SUN provider is unavailable; either exception is only
		// printed.
		return pair;
	}
	
	public boolean gerarCertificado(String codigoAleatorio, TipoInstituicao tipoInstituicao) {
		return this.gerarCertificado(this.gerarKeys(codigoAleatorio), tipoInstituicao);
	}

	public boolean gerarCertificado(KeyPair pair, TipoInstituicao tipoInstituicao) {
		
		boolean retorno = false;
		final String msgErro = "Impossível criar um arquivo de certificados."
				+ " Já existe um arquivo de certificados nesta pasta.";
		
		// Writing happens only when nothing is loaded and no file exists; in both other cases an
		// error dialog is shown and false is returned.
		if (!this.isCertificadoAberto()) {		
			if (!this.ArquivoMPF.existe()) {
				// Chaves decriptadas
				PrivateKey priv = pair.getPrivate();
				PublicKey pub = pair.getPublic();

				// Chaves encriptadas
				byte[] chavePrivadaSegura = Simetrica.encriptaAES(this.getChaveSecreta16carac(), priv);
				byte[] chavePublicaSegura = Simetrica.encriptaAES(this.getChaveSecreta16carac(), pub);
				
				String chavePrivadaString = Util.arrayDeBytes2String(chavePrivadaSegura);
				String chavePublicaString = Util.arrayDeBytes2String(chavePublicaSegura);
				
				// Grava as chaves encriptadas no arquivo
				this.getArquivoMPF().escreve(new String[]{"PRIVATE", chavePrivadaString}, "\t");
				this.getArquivoMPF().escreve(new String[]{"PUBLIC", chavePublicaString}, "\t");
				this.getArquivoMPF().escreve(new String[]{"TIPO_INSTITUICAO", tipoInstituicao.toString()}, "\t");
				this.getArquivoMPF().fecha();

				retorno = true;
			} else {
				log.error(msgErro);
				ViewUtil.showErrorDialog(
					"Impossível criar um arquivo de chaves."
					+ " Já existe um arquivo de chaves nesta pasta.");
			}
		} else {
			log.error(msgErro);
			ViewUtil.showErrorDialog(
				"Impossível criar um arquivo de chaves."
				+ " Já existe um arquivo de chaves nesta pasta.");
		}
		
		return retorno;
	}
	
	public byte[] Assinar(byte[] texto) throws Exception {
		// The signature algorithm is the private key's own algorithm name, and each getPrivada
		// call reopens the file if nothing is loaded.
		Signature sig = Signature.getInstance(this.getPrivada().getAlgorithm()); 
		sig.initSign(this.getPrivada());
		sig.update(texto, 0, texto.length);
		return sig.sign();
	}
	
	/**
	 * Checks the signature with a public key supplied by the caller, using that key's algorithm.
	 */
	private boolean verificarAssinatura(PublicKey chavePublicaServidor, byte[] texto, byte[] textoAssinado) throws Exception {
		Signature sig = Signature.getInstance(chavePublicaServidor.getAlgorithm()); 
		sig.initVerify(chavePublicaServidor);
		sig.update(texto, 0, texto.length);
		return sig.verify(textoAssinado);		
	}
	
	public boolean possuiAssinatura(int codigoComputador) {
		// Starts true and becomes false when the file cannot be opened or no entry exists for the
		// code; an entry with an empty value still counts.
		boolean possuiAssinatura = true;
		if (!this.isCertificadoAberto()) {
			if (!abrirCertificado()) {
				possuiAssinatura = false;
			} else if (this.getAssinatura(codigoComputador) == null) {
				possuiAssinatura = false;
			}
		} else if (this.getAssinatura(codigoComputador) == null) {
			possuiAssinatura = false;
		}
		
		return possuiAssinatura;
	}

	public boolean verificarAssinatura(PublicKey chavePublicaServidor, int codigoComputador) {
		boolean ok = false;
		// One attempt to load; if it fails, no verification happens and the result stays false.
		if (!this.isCertificadoAberto()) {
			abrirCertificado();
		}		
		
		if (this.isCertificadoAberto()) {
			try {
				// A assinatura é feita sobre a chave pública codificada
				log.info("Assinatura sendo verificada: " + this.getAssinatura(codigoComputador) );
				// Any exception during decoding or verification is printed and yields false.
				ok = this.verificarAssinatura(chavePublicaServidor, this.getPublica().getEncoded(), Util.string2ArrayDeBytes(this.getAssinatura(codigoComputador)));
			} catch (Exception ex) { ex.printStackTrace(); ok = false; }
		}
		log.info("Assinantura OK: {}", ok);
		
		return ok;
	}
	
	public String getAssinatura(int codigoComputador) {
		String resposta = null;
		// Scans every entry and keeps the last match; returns null when no entry has the code, and
		// an empty string for a pending request.
		Iterator<vetor> i = this.getAssinatura().iterator();
		while (i.hasNext()) {
			vetor valores = i.next();
			if (valores.getPosicao() == codigoComputador) {
				resposta = valores.getValor();
			}
		}
		return resposta;
	}

	public ArrayList<Integer> getListaComputadoresComAssinaturaDisponivel() {
		// Read from memory only; entries with a non-empty value count as signed, and together with
		// the next method the two lists split all entries.
		ArrayList<Integer> lista = new ArrayList<Integer>();
		for (int i = 0; i < this.getAssinatura().size(); i++) {
			if (this.getAssinatura().get(i).getValor() != null && !this.assinatura.get(i).getValor().equals("")) {
				lista.add(this.getAssinatura().get(i).getPosicao());
			}
		}
		return lista;		
	}

	public ArrayList<Integer> getListaComputadoresComPedidoDeAssinatura() {
		ArrayList<Integer> lista = new ArrayList<Integer>();
		for (int i = 0; i < this.getAssinatura().size(); i++) {
			if (this.getAssinatura().get(i).getValor() == null || this.getAssinatura().get(i).getValor().equals("")) {
				lista.add(this.getAssinatura().get(i).getPosicao());
			}
		}
		return lista;		
	}
	
	/**
	 * Replaces the value of the entry with the same code, or appends a new entry when none exists.
	 */
	public void setAssinatura(String assinatura, int codigoComputador) {
		boolean encontrou = false;
		Iterator<vetor> i = this.getAssinatura().iterator();
		while (i.hasNext()) {
			vetor valores = i.next();
			if (valores.getPosicao() == codigoComputador) {
				valores.setValor(assinatura);
				encontrou = true;
			}
		}
		if (!encontrou) {
			this.getAssinatura().add(new vetor(assinatura, codigoComputador));
		}
	}
	


	/**
	 * Pairs a signature string with the computer code it belongs to.
	 */
	class vetor {
		private String valor;
		private int posicao;
		private vetor(String assinatura, int codigoComputador) {
			this.setValor(assinatura);
			this.setPosicao(codigoComputador);
		}
		public String getValor() { return valor; }
		public void setValor(String valor) { this.valor = valor; }
		public int getPosicao() { return posicao; }
		public void setPosicao(int posicao) { this.posicao = posicao; }
	}

	public String getCodigo() {	return codigo; }
	public void setCodigo(String codigo) { this.codigo = codigo; }
	
	public void gravarAssinatura(int codigoComputador) {
		// Writes the in-memory value under SIGNED_<code>, which abrirCertificado parses back to
		// the same code, e.g. SIGNED_3 for computer 3.
		this.getArquivoMPF().setConfig("SIGNED_" + codigoComputador, this.getAssinatura(codigoComputador));
		this.getArquivoMPF().fecha();
	}

	/**
	 * True when the file exists and both keys decrypt with the current secret; a successful call
	 * also loads the keys.
	 */
	public boolean verificarSenha() {
		return abrirCertificado();
	}
	
	/**
	 * Cria uma marca de pedido de assinatura de chave no arquivo de chaves.
	 * @param codComputador
	 */
	public void marcarPedidoDeChaves(int codComputador) {
		// An empty value under SIGNED_<code> marks a request, which after the next read appears in
		// getListaComputadoresComPedidoDeAssinatura.
		this.getArquivoMPF().setConfig("SIGNED_" + codComputador, "");
		this.getArquivoMPF().fecha();
	}
	
	public Arquivo getArquivoMPF() {
		return ArquivoMPF;
	}

	public void setArquivoMPF(Arquivo ArquivoMPF) {
		this.ArquivoMPF = ArquivoMPF;
	}

	public String getChaveSecreta16carac() {
		return chaveSecreta16carac;
	}

	public void setChaveSecreta16carac(String chaveSecreta16carac) {
		this.chaveSecreta16carac = chaveSecreta16carac;
	}

	public KeyPair getParDeChaves() {
		return parDeChaves;
	}

	public void setParDeChaves(KeyPair parDeChaves) {
		this.parDeChaves = parDeChaves;
	}

	public ArrayList<vetor> getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(ArrayList<vetor> assinatura) {
		this.assinatura = assinatura;
	}

	public boolean isCertificadoAberto() {
		return certificadoAberto;
	}

	public void setCertificadoAberto(boolean certificadoAberto) {
		this.certificadoAberto = certificadoAberto;
	}

	public String getPathArquivoMPF() {
		return pathArquivoMPF;
	}

	public void setPathArquivoMPF(String pathArquivoMPF) {
		this.pathArquivoMPF = pathArquivoMPF;
	}

	public TipoInstituicao getTipoInstituicao() {
		return tipoInstituicao;
	}

	public void setTipoInstituicao(TipoInstituicao tipoInstituicao) {
		this.tipoInstituicao = tipoInstituicao;
	}
}
