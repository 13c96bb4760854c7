/*
 * Coordinates the client's remote resources: server messages, certificate and image updates, the
 * list of computers, and deleting the current case folder. Every server URL is built from
 * Configurador.getUrlVamp plus a path and query. Installed versions are persisted as the settings
 * CERTVER and versao_imagens, and later compared through IsVersaoAtual to decide whether to
 * download again. The computer list is fetched once and cached in comps.
 */
package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.pgr.client.http.DownloadFile;
import br.mp.mpf.pgr.client.http.GetMensagem;
import br.mp.mpf.pgr.client.http.GetString;
import br.mp.mpf.pgr.client.http.IsVersaoAtual;
import br.mp.mpf.pgr.client.to.Computador;
import br.mp.mpf.pgr.client.to.Computadores;
import br.mp.mpf.pgr.client.to.msgs;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.pgr.util.ViewUtil;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Controlador {
	
	private static final Logger log = LoggerFactory.getLogger(Controlador.class);
	
	/**
	 * Cache for getComputadores; a failed fetch leaves it null, so the next call tries the server
	 * again.
	 */
	private Computadores comps;

	@Inject
	private Configurador configurador;
	@Inject
	private GetString getString;
	@Inject
	private DownloadFile downloadFile;
	@Inject
	private IsVersaoAtual isVersaoAtual;
    @Inject
    private GetMensagem getMensagem;
    @Inject
    private Context context;

	public void exibeMensagens() {
		msgs m = getMensagem.getMensagens();
		if (m.isPossuiMensagens()) {
			ViewUtil.showInfoDialog(m.getAsHTML());
		}
	}
	
	/**
	 * Runs at most two update rounds: one when no version is stored, then one more if
	 * IsVersaoAtual rejects the stored version.
	 */
	public void atualizarCertificados() {
		try {
			String versaoCertificado = configurador.getVersaoArquivoCertificados();
			if (StringUtil.isEmpty(versaoCertificado)) {
				doAtualizarCertificados();
			}
			boolean isCertificadosAtuais = isVersaoAtual.isAtual(versaoCertificado, "CERTIFICADOS", false);
			if (!isCertificadosAtuais) {
				doAtualizarCertificados();
			}
		}
		catch (Exception e) {
			log.error("Erro ao atualizar certificados.", e);
			ViewUtil.showErrorDialog("Ocorreu um erro ao atualizar os certificados do sistema.");
			System.exit(-1);
		}
	}
	
	/**
	 * Order matters: the archive is downloaded first, then the base certificates are installed,
	 * then the bundled ones, which record the new version.
	 */
	protected void doAtualizarCertificados() {
		baixarCertificados();
		instalarCertificadosVamp();
		instalarCertificadosOrgaos();
	}

	protected void baixarCertificados() {
		log.debug("Fazendo download do arquivo de certificados...");
		String url = configurador.getUrlVamp() + "download?codigo=CERTIFICADOS";
		downloadFile.download(url, configurador.getPastaDownloads());
	}

	public void instalarCertificadosVamp() {
		log.debug("Instalando certificados Vamp.");
		Arquivo arquivo = new Arquivo(configurador.getPastaDadosValidador());
		arquivo.colocaCertificados(configurador.getPastaCerts(), configurador.getArquivoCertSimba(), configurador.getKeyStorePassword());
	}
	
	protected void instalarCertificadosOrgaos() {
		log.debug("Instalando certificados dos computadores.");
		// Reads certificados.zip from the downloads folder, where baixarCertificados saved its
		// download.
		Arquivo arq = new Arquivo(new File(configurador.getPastaDownloads(), "certificados.zip"));
		String novaVersao = arq.instalarNovosCertificados(configurador.getPastaConf().getAbsolutePath(), configurador.getArquivoCertSimba().getAbsolutePath(), configurador.getKeyStorePassword());
		arq.fecha();
		// CERTVER is stored only when a non-empty version comes back, so a failed install leaves
		// the old version and triggers a retry later.
		if (!StringUtil.isEmpty(novaVersao)) {
			log.debug("Arquivo de certificados versão {} instalado.", novaVersao);
			configurador.setConfig("CERTVER", novaVersao);
		}
	}

	public boolean isVersaoAtual() {
		return isVersaoAtual.isAtual();
	}
	
    public void verificaImagens() {
		// Starts from "0" when no version is stored, so a first run always counts as out of date
		// unless IsVersaoAtual accepts "0".
		String versaoImagens = "0";
		String configVersaoImagens = configurador.getConfig("versao_imagens");
		if (!StringUtil.isEmpty(configVersaoImagens)) {
			versaoImagens = configVersaoImagens;
		}
		if (!isVersaoAtual.isAtual(versaoImagens, "IMAGENS", false)) {
			log.info("Arquivo de imagens desatualizado versão: " + versaoImagens);
			File pastaImagens = configurador.getPastaImagens();
			if (pastaImagens.exists()) {
				log.info("Apagando a pasta atual...");
				try {
					// A failed delete is only logged; mkdirs then returns false because the folder
					// still exists, and the error dialog below is shown.
					FileUtils.deleteDirectory(pastaImagens);
				}
				catch (IOException e) {
					log.error("Erro ao excluir pasta: " + pastaImagens.getAbsolutePath(), e);
				}
			}
			log.info("Criando pasta para salvar arquivos: " + pastaImagens.getAbsolutePath());
			if (pastaImagens.mkdirs()) {
				String url = configurador.getUrlVamp() + "download?codigo=IMAGENS";
				File arquivoBaixado = downloadFile.download(url, pastaImagens);
				Arquivo arqZip = new Arquivo(arquivoBaixado);
				arqZip.unZipArquivos(pastaImagens);
				Arquivo arqVersao = new Arquivo(new File(pastaImagens, "versao.txt"));
				// The new version comes from the "versao" key of versao.txt inside the unzipped
				// archive, not from the server reply.
				versaoImagens = arqVersao.getConfig("versao");
				configurador.setConfig("versao_imagens", versaoImagens);
			}
			else {
				String msg = "Erro ao tentar criar pasta para salvar arquivo de imagens. Destino: " + pastaImagens.getAbsolutePath();
				log.error(msg);
				ViewUtil.showErrorDialog(msg);
			}
		}
		else {
			log.info("Versão atual de imagens OK.");
		}
	}
	
	
	public Computadores getComputadores() {
		if (comps == null) {
			comps = doGetComputadores();
		}
		return comps;
	}

	/**
	 * Builds "<urlVamp>orgaos?codprog=<code>", adding "&T=1" in the test environment, and parses
	 * the reply by splitting on tags rather than with an XML parser.
	 */
	protected Computadores doGetComputadores() {
		StringBuilder url = new StringBuilder();
		url.append(configurador.getUrlVamp());
		url.append("orgaos?codprog=");
		url.append(configurador.getCodigoPrograma());
		url.append(configurador.isAmbienteTeste() ? "&T=1" : "");
		try {
			String resposta = getString.get(url.toString());
			if (StringUtil.isEmpty(resposta)) {
				return null;
			}
			Computadores comps = new Computadores();
			// Element 0 is the text before the first <computador>, so the loop starts at 1.
			String[] computadores = resposta.split("<computador>");
			for (int i=1; i<computadores.length; i++) {
				// Each field is the text between its open and close tags. A missing tag throws
				// ArrayIndexOutOfBoundsException and a non-numeric code throws
				// NumberFormatException; both land in the catch below and make the whole list
				// null.
				String codigo_comp = computadores[i].split("<codigo_comp>")[1].split("</codigo_comp>")[0];
				String nome_comp = computadores[i].split("<nome_comp>")[1].split("</nome_comp>")[0];
				String codigo_orgao = computadores[i].split("<codigo_orgao>")[1].split("</codigo_orgao>")[0];
				String nome_orgao = computadores[i].split("<nome_orgao>")[1].split("</nome_orgao>")[0];
				String sigla_orgao = computadores[i].split("<sigla_orgao>")[1].split("</sigla_orgao>")[0];
				String aliasIdentificador = computadores[i].split("<alias>")[1].split("</alias>")[0];
				String urlComputador = computadores[i].split("<url>")[1].split("</url>")[0];
				String telefone_suporte = computadores[i].split("<telefone_suporte>")[1].split("</telefone_suporte>")[0];
				String email_suporte = computadores[i].split("<email_suporte>")[1].split("</email_suporte>")[0];
				String site_orgao = computadores[i].split("<site_orgao>")[1].split("</site_orgao>")[0];
				String orgao_independente = computadores[i].split("<orgao_independente>")[1].split("</orgao_independente>")[0];
				String setor_resp = computadores[i].split("<setor_resp>")[1].split("</setor_resp>")[0];
				String sigla_setor_resp = computadores[i].split("<sigla_setor_resp>")[1].split("</sigla_setor_resp>")[0];
				String versao_receptor = computadores[i].split("<versao_receptor>")[1].split("</versao_receptor>")[0];
				comps.addComputador(Integer.parseInt(codigo_comp), Integer.parseInt(codigo_orgao), aliasIdentificador, nome_comp, nome_orgao, sigla_orgao, urlComputador, telefone_suporte, email_suporte, site_orgao, orgao_independente, setor_resp, sigla_setor_resp, versao_receptor);
			}
			// After the server entries a fixed entry 999, "999-OUTROS", is always added for cases
			// outside the listed computers.
			comps.addComputador(999, 0, "Número do Caso", "999-OUTROS", "Outros", "", "", "", "", "", "", "", "", "");
			return comps;
		}
		catch (Exception e) {
			log.error("Erro ao recuperar lista de computadores.", e);
			return null;
		}
	}

	public Computador getComputador(int codigoComputador) {
		return getComputadores().getComputador(codigoComputador);
	}

	public Computador getComputador(String nomeComputador) {
		return getComputadores().getComputador(nomeComputador);
	}

    /**
     * Deletes the folder derived from the current case number; the result comes from
     * Arquivo.apaga.
     */
    public boolean apagarCaso() {
    	log.info("Apagando a pasta {}", context.getPastaCaso());
    	return Arquivo.apaga(context.getPastaCaso());
	}

}
