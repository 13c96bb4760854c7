/*
 * Stand-in for the vamp server, which can't be had: a small JDK-only HTTP server that computes
 * every reply from its data folder. It also answers requests made with an absolute URL, as an
 * HTTP proxy receives them, so the same process serves as the proxy in the proxy tests.
 *
 *   java stubs/vamp/VampServer.java PORT DATA_FOLDER
 *
 * orgaos?codprog=C[&T=1]  the computers of orgaos.tsv (header line = tag names)
 * versao?codigo=C         the file C/versao.txt
 * download?codigo=C       a zip of the files in C/, named c.zip
 * mensagens?codprog=C     each line of C/mensagens.txt as a <mensagem> entry
 */
package vamp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class VampServer {

	private final File dados;

	public VampServer(File dados) {
		this.dados = dados;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = iniciar(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("vamp stand-in at http://localhost:" + server.getAddress().getPort() + "/ serving " + args[1]);
	}

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static HttpServer iniciar(int porta, File dados) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		VampServer vamp = new VampServer(dados);
		server.createContext("/", vamp::responder);
		server.start();
		return server;
	}

	private void responder(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		String comando = caminho.substring(caminho.lastIndexOf('/') + 1);
		Map<String, String> parametros = new HashMap<>();
		String query = troca.getRequestURI().getQuery();
		for (String par : query == null ? new String[0] : query.split("&")) {
			String[] chaveValor = par.split("=", 2);
			parametros.put(chaveValor[0], chaveValor.length > 1 ? chaveValor[1] : "");
		}
		System.out.println("vamp: " + troca.getRequestURI());
		byte[] corpo;
		switch (comando) {
		case "orgaos":
			corpo = orgaos().getBytes(StandardCharsets.UTF_8);
			break;
		case "versao":
			File versao = new File(new File(dados, parametros.get("codigo")), "versao.txt");
			corpo = versao.isFile() ? Files.readAllBytes(versao.toPath()) : null;
			break;
		case "download":
			String codigo = parametros.get("codigo");
			File pasta = new File(dados, codigo);
			corpo = pasta.isDirectory() ? zip(pasta) : null;
			troca.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + codigo.toLowerCase() + ".zip\"");
			break;
		case "mensagens":
			corpo = mensagens(new File(new File(dados, parametros.get("codprog")), "mensagens.txt")).getBytes(StandardCharsets.UTF_8);
			break;
		default:
			corpo = null;
		}
		if (corpo == null) {
			troca.sendResponseHeaders(404, -1);
		}
		else {
			troca.sendResponseHeaders(200, corpo.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(corpo);
			}
		}
		troca.close();
	}

	private String orgaos() throws IOException {
		List<String> linhas = Files.readAllLines(new File(dados, "orgaos.tsv").toPath(), StandardCharsets.UTF_8);
		String[] tags = linhas.get(0).split("\t");
		StringBuilder resposta = new StringBuilder("<computadores>");
		for (String linha : linhas.subList(1, linhas.size())) {
			if (linha.isBlank()) {
				continue;
			}
			String[] valores = linha.split("\t", -1);
			resposta.append("<computador>");
			for (int i = 0; i < tags.length; i++) {
				resposta.append('<').append(tags[i]).append('>').append(valores[i]).append("</").append(tags[i]).append('>');
			}
			resposta.append("</computador>\n");
		}
		return resposta.append("</computadores>").toString();
	}

	private String mensagens(File arquivo) throws IOException {
		StringBuilder resposta = new StringBuilder();
		if (arquivo.isFile()) {
			for (String linha : Files.readAllLines(arquivo.toPath(), StandardCharsets.UTF_8)) {
				if (!linha.isBlank()) {
					resposta.append("<mensagem>").append(linha).append("</mensagem>\n");
				}
			}
		}
		return resposta.toString();
	}

	private byte[] zip(File pasta) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File arquivo : pasta.listFiles(File::isFile)) {
				zip.putNextEntry(new ZipEntry(arquivo.getName()));
				zip.write(Files.readAllBytes(arquivo.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
