/*
 * Issues HTTP GETs and returns the body decoded as UTF-8, with abrir building each connection so
 * that DownloadFile shares the same proxy choice. The proxy comes from the Configurador's
 * USAPROXY, PROXY and PROXYPORT settings, read again on every call, so values saved by the
 * connection screen apply to the next request. I/O failures are rethrown as
 * InfraestruturaException.
 */
package br.mp.mpf.pgr.client.http;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.Configurador;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.springframework.stereotype.Component;

/**
 * Faz um GET no servidor e devolve o corpo da resposta como texto. Todas as requisições ao
 * servidor passam por aqui, pelo proxy quando USAPROXY for S.
 */
@Component
public class GetString {

	@Inject
	private Configurador configurador;

	public String get(String url) {
		HttpURLConnection conexao = abrir(url);
		// getInputStream throws IOException for HTTP error statuses such as 404, so those also
		// arrive as InfraestruturaException.
		try (InputStream in = conexao.getInputStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			throw new InfraestruturaException("Erro ao acessar " + url, e);
		}
		finally {
			conexao.disconnect();
		}
	}

	/**
	 * Package-private so that DownloadFile can read headers before the body. Only the exact
	 * uppercase "S" turns the proxy on, and PROXYPORT must parse as an int, because a
	 * NumberFormatException is not an IOException and leaves this method as it is.
	 */
	HttpURLConnection abrir(String url) {
		try {
			Proxy proxy = Proxy.NO_PROXY;
			if ("S".equals(configurador.getConfig("USAPROXY"))) {
				int porta = Integer.parseInt(configurador.getConfig("PROXYPORT"));
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(configurador.getConfig("PROXY"), porta));
			}
			return (HttpURLConnection) new URL(url).openConnection(proxy);
		}
		catch (IOException e) {
			throw new InfraestruturaException("Erro ao acessar " + url, e);
		}
	}
}
