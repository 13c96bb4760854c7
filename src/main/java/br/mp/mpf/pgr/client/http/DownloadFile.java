/*
 * Downloads a URL into a folder through the connection GetString opens, so it follows the same
 * proxy settings. The file is named after the filename= part of the Content-Disposition header.
 * The stream is copied over any file of that name, and the connection is disconnected whether the
 * copy succeeds or throws.
 */
package br.mp.mpf.pgr.client.http;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Baixa um arquivo do servidor para uma pasta, com o nome que o servidor informa.
 */
@Component
public class DownloadFile {

	@Inject
	private GetString getString;

	public File download(String url, File pasta) {
		HttpURLConnection conexao = getString.abrir(url);
		try (InputStream in = conexao.getInputStream()) {
			String disposicao = conexao.getHeaderField("Content-Disposition");
			if (disposicao == null || !disposicao.contains("filename=")) {
				// Thrown inside the try, so the finally still disconnects; being unchecked, it
				// passes the IOException handler untouched.
				throw new InfraestruturaException("O servidor não informou o nome do arquivo: " + url);
			}
			// Takes everything after "filename=" (9 characters) and drops every quote, so
			// attachment; filename="caso.zip" gives caso.zip.
			String nome = disposicao.substring(disposicao.indexOf("filename=") + 9).replace("\"", "").trim();
			// getName keeps only the last path segment, so a header name like dir/x.zip is written
			// straight into pasta as x.zip.
			File arquivo = new File(pasta, new File(nome).getName());
			Files.copy(in, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return arquivo;
		}
		catch (IOException e) {
			throw new InfraestruturaException("Erro ao baixar " + url, e);
		}
		finally {
			conexao.disconnect();
		}
	}
}
