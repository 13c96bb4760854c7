/*
 * Wraps one file or folder path and offers ISO-8859-1 line reading and appending, tab-separated
 * key/value config storage, directory listing and recursive deletion, MD5 hashing, and zip packing
 * and unpacking. Line reads go through a lazily opened reader that stays open across getLinha
 * calls and closes itself when the end is reached, which is how setConfig and getConfig scan the
 * whole file. Certificate installation unzips a downloaded package next to itself, feeds every
 * .cer/.crt file to KeystoreDAO, and reads the package version from versao.txt.
 */
package br.mp.mpf.asspa.client;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The instance state (buffer, linha, arquivoAberto) is a single read cursor, so one instance
 * should not be read from two places at once.
 */
public class Arquivo {
	private static final Logger log = LoggerFactory.getLogger(Arquivo.class);
	int 		linhas 			= 0;
	int 		linhaAtual 		= 0;
	String  caminho 			= "";
	File 			arquivo 			= null;
	FileReader 				leitor 				= null;
	BufferedReader 		buffer 				= null;
	String 					linha 				= null;
	
	public Arquivo(String caminho){
		this.caminho = caminho;
		arquivo = new File(caminho);
	}
	
	public Arquivo(File file){
		caminho = file.getAbsolutePath();
		arquivo = file;
	}
	
	public File getFile(){
		return arquivo;
	}
	
	/**
	 * Copies the file line by line in ISO-8859-1, rewriting every line ending as CRLF, including
	 * the last line. The destination is pathArquivo + nomeArquivo joined without a separator, so
	 * pathArquivo must end with one. Returns false if the source is missing or any IO step fails.
	 */
	public boolean copiarPara(String pathArquivo, String nomeArquivo) {
		boolean bRet = false;
		
		File fl1 = new File(caminho);
		File fl2 = new File(pathArquivo + nomeArquivo);
		File pasta = new File(pathArquivo);
		
		if(fl1.exists()){
			// An existing destination is deleted only when its folder already exists; otherwise
			// the folder tree is created first.
			if(pasta.exists()){
				if(fl2.exists()){
					fl2.delete();
				}
			}else{
				pasta.mkdirs();
			}
			try(BufferedReader orgReader = new BufferedReader(new InputStreamReader(new FileInputStream(fl1), "ISO-8859-1"));
				BufferedWriter dstWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fl2), "ISO-8859-1"))){
				
				String dados;
				
				while((dados = orgReader.readLine()) != null)
				{
					dstWriter.write(dados + "\r\n");
				} 
				
				bRet = true;
			}catch(IOException e){
				log.error("Erro ao copiar arquivo de " + pathArquivo + " para " +  nomeArquivo, e);
				bRet = false;
			}
			
		}else{
			bRet = false;
		}
		
		return bRet;
	}

	/**
	 * Expects caminho to be a downloaded zip. Stale certificates are removed, the zip is unpacked
	 * beside it, and each .cer/.crt is added to the keystore. Returns the "versao" value from
	 * versao.txt, or null if any certificate failed or no version was found.
	 */
	public String instalarNovosCertificados(String pathPastaBaseConfig, String keystorePath, String keyStorePass) {
		String retorno = null;
		boolean falhou = false;
		
		// Strips the extension and then the file name to reach the folder: "/tmp/dl/pacote.zip"
		// becomes "/tmp/dl/pacote", then "/tmp/dl".
		String pastaDownloads = caminho.substring(0,caminho.lastIndexOf("."));
		pastaDownloads = pastaDownloads.substring(0,pastaDownloads.lastIndexOf(File.separator));
		
		List<String> listagem = listar(pastaDownloads, false);

		for(int i=0;i<listagem.size();i++){
			// indexOf > 0 requires at least one character before the extension, so a name like
			// ".cer" is left alone.
			if(listagem.get(i) != null && 
				(listagem.get(i).toLowerCase().indexOf(".cer")>0 || listagem.get(i).toLowerCase().indexOf(".crt")>0)){
					apaga(pastaDownloads + File.separator + listagem.get(i));
				}
		}
				
		unZipArquivos(new File(pastaDownloads));
		
		listagem = listar(pastaDownloads, false);
		
		KeystoreDAO ksDAO = new KeystoreDAO();
		
		for(int i=0;i<listagem.size();i++){
			String arquivoCertificado = listagem.get(i);

			// The alias is the text before the first dot, so "icp.v5.crt" is stored as "icp";
			// files that share that prefix get the same alias.
			if(arquivoCertificado != null && (arquivoCertificado.toLowerCase().indexOf(".cer")>0 || arquivoCertificado.toLowerCase().indexOf(".crt")>0)){
				try{
					ksDAO.addToKeyStore(keystorePath, keyStorePass, 
								pastaDownloads + File.separator + arquivoCertificado,
								arquivoCertificado.split("\\.")[0]);

				}catch(Exception e){
					log.error("Erro ao adicionar certificado " + arquivoCertificado + " ao repositório. ", e);
					falhou = true;
				}
			}else if(arquivoCertificado != null && arquivoCertificado.equalsIgnoreCase("versao.txt")){
				Arquivo arquivoVersao = new Arquivo(pastaDownloads + File.separator + "versao.txt");
				retorno = arquivoVersao.getConfig("versao");
			}
		}
		
		return falhou ? null : retorno;
	}
	
	/**
	 * Does nothing when the file is missing, leaving arquivoAberto false so callers can detect it.
	 */
	protected void abrirArquivo() throws FileNotFoundException{
		if(arquivo.exists()){
			leitor = new FileReader(arquivo);
			try{
				buffer = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo),"ISO-8859-1"));
			}catch(UnsupportedEncodingException e){
				log.error("Erro de leitura de arquivo: " + arquivo.getAbsolutePath(), e);
			}
			// Marks the reader open, which makes later getLinha calls continue from the current
			// position instead of reopening.
			this.arquivoAberto = true;
		}
	}
	
	private boolean arquivoAberto = false;
	
	/**
	 * Returns the next line, or null at the end or when the file does not exist. Reaching the end
	 * closes the file, so the next call starts again from the first line.
	 */
	public String getLinha() throws IOException{
		if(!arquivoAberto){
			abrirArquivo();
		}
		if(!arquivoAberto) return null;
		linha = buffer.readLine();
		if(linha == null){
			this.fecha();
		}
		
		return linha;
	}
	
	/**
	 * Releases both readers and clears the open flag, so the next read reopens from the start; it
	 * is safe to call when nothing is open.
	 */
	public void fecha(){
		String path = arquivo.getAbsolutePath();
		try{
			if(buffer != null){
				buffer.close();
				buffer = null;
			}
			if(leitor != null){
				leitor.close();
				leitor = null;
			}
			
			arquivoAberto = false;
		}catch(IOException e){
			log.error("Erro ao fechar o arquivo " + path, e);
		}
	}
	
	/**
	 * Like getLinha(), but splits the line on separador, which is treated as a regular expression.
	 * Returns an empty array when the file is missing and null at the end of the file.
	 */
	public String[] getLinha(String separador) throws FileNotFoundException, IOException{
		if(!arquivoAberto){
			abrirArquivo();
		}
		if(!arquivoAberto) return new String[0];
		
		linha = buffer.readLine();
		String[] valores = null;
		if(linha == null){
			this.fecha();
		}else{
			// The lookahead split keeps each separator at the start of the following piece: "a\tb"
			// gives ["a", "\tb"], and the loop then strips the separators and trims the pieces to
			// ["a", "b"].
			valores = linha.split("(?="+separador+")");
			
			for(int x = 0; x < valores.length; x++){
				valores[x] = valores[x].replaceAll(separador, "").trim();
			}
		}
		
		return valores;
	}
	
	public boolean criaArquivo() throws IOException{
		return arquivo.createNewFile();
	}
	
	/**
	 * Appends the text exactly as given, with no newline added, creating the file first if needed.
	 * Returns false on any failure.
	 */
	public boolean escreve(String linha){
		BufferedWriter out = null;
		try {
			criaArquivo();
			OutputStream outputStreamObj = new BufferedOutputStream(new FileOutputStream(arquivo, true));
			out = new BufferedWriter(
					new OutputStreamWriter(outputStreamObj,"ISO-8859-1"));
			out.write(linha);
			out.close();
			
			return true;
		} catch (Exception e) {
			log.error("Erro ao escrever no arquivo " + arquivo.getAbsolutePath(), e);
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					log.error("Erro ao fechar o arquivo " + arquivo.getAbsolutePath(), e);
				}
		}
	}
	
	/**
	 * Returns an Arquivo for each entry in path whose name contains palavra; a null palavra
	 * matches everything. If path cannot be listed, the list is empty.
	 */
	public static List<Arquivo> encontrar(final String palavra, String path){
		File dir = new File(path);
		
		FilenameFilter filter = null;
		
		if(palavra != null){
			filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
				return name.indexOf(palavra) >= 0;
				}
			};
		}
		
		String[] children = dir.list(filter);

		List<Arquivo> arquivos = new ArrayList<Arquivo>();
		if(children != null){
			for(int i = 0; i < children.length; i++ ){
				arquivos.add(new Arquivo(path + File.separator + children[i]));
			}
		}
		
		return arquivos;
	}
	
	/**
	 * With soDiretorios, only subdirectories are returned, and any named "conf" or "CCS"
	 * (case-insensitive) are excluded. Without it, every entry name is returned. Either way, an
	 * unreadable path gives an empty list.
	 */
	public static List<String> listar(String path, final boolean soDiretorios){
		File dir = new File(path);
		
		String[] children;
		
		if(soDiretorios){
			children = dir.list(new FilenameFilter() { 
			    public boolean accept(File dir, String name) { 
			        File arquivo = new File(dir.getPath() + File.separator + name);
			        if(!"conf".equalsIgnoreCase(name) && !"CCS".equalsIgnoreCase(name))
			        	return arquivo.isDirectory();
			        else
			        	return false;
			    } 
			});
		}
		else{
			children = dir.list();
		}
		
		List<String> arquivos = new ArrayList<String>();
		if(children != null){
			for(int i = 0; i < children.length; i++ ){
				arquivos.add(children[i]);
			}
		}
		
		return arquivos;
	}
	
	/**
	 * Returns only regular-file names directly inside path; subfolders and their contents are
	 * ignored.
	 */
	public static List<String> listarArquivos(String path){
		File dir = new File(path);
		
		String[] children = dir.list(new FilenameFilter() { 
            public boolean accept(File dir, String name) { 
                File arquivo = new File(dir.getPath(), name);
                return arquivo.isFile();
            } 
        });
		
		List<String> arquivos = new ArrayList<String>();
		if(children != null){
			for(int i = 0; i < children.length; i++ ){
				arquivos.add(children[i]);
			}
		}
		
		return arquivos;
	}
	
	/**
	 * Directories are removed with all their contents through deleteDir; anything else is deleted
	 * directly.
	 */
	public static boolean apaga(String arquivo){
		if(arquivo == null) return false;
		File oArquivo = new File(arquivo);
		if(oArquivo.isDirectory()){
			return deleteDir(oArquivo);
		}else{
			return oArquivo.delete();
		}
	}
	
	public static boolean apaga(File pasta){
		try{
			if(pasta == null) return false;
			if(pasta.isDirectory()){
				return deleteDir(pasta);
			}else{
				return pasta.delete();
			}
		}catch(Exception e){
			log.error("Erro ao apagar arquivo.", e);
		}
		return false;
	}
	
	/**
	 * Rewrites the whole file as tab-separated key/value lines, replacing any line whose key
	 * matches config (case-insensitive) and appending the new pair at the end. Lines that do not
	 * split into exactly two fields are dropped during the rewrite.
	 */
	public boolean setConfig(String config, String valor){
		try{
			if(!arquivo.exists()){
				arquivo.createNewFile();
			}
			List<String[]> novoArquivo = new ArrayList<String[]>();
			String[] linha;
			// Reading until null also closes the file through getLinha, which has to happen before
			// the file is deleted and recreated below.
			while((linha = this.getLinha("\t")) != null){
				if(linha.length == 2 && !linha[0].equalsIgnoreCase(config)){
					novoArquivo.add(linha);
				}
			}
			novoArquivo.add(new String[]{config,valor});
			Arquivo.apaga(this.caminho);
			this.criaArquivo();
			for(String[] registro : novoArquivo){
				if(!this.escreve(registro,"\t")) return false;
			}
			this.fecha();
			return true;
		}catch(Exception e){
			log.error("Erro ao setar config " + config + " no arquivo " + arquivo.getAbsolutePath(), e);
			return false;
		}
	}
	
	/**
	 * Scans the entire file and returns the value of the last matching key, so a duplicate key
	 * resolves to its final occurrence. Returns null if the file is missing or the key is absent.
	 * Reading to the end leaves the file closed.
	 */
	public String getConfig(String config){
		if(!arquivo.exists()) return null;
		String valor = null;
		try{
			String[] linha;
			while((linha = this.getLinha("\t")) != null){	
				if(linha.length == 2 && linha[0].trim().equalsIgnoreCase(config.trim())){
					valor = linha[1].trim();
				}
			}
		}catch (FileNotFoundException ex){
			ex.printStackTrace(System.out);
		}catch (IOException ex){
			ex.printStackTrace();
		}
		return valor;
	}
	
	/**
	 * Depth-first deletion that stops and returns false at the first child that cannot be deleted,
	 * leaving the rest in place.
	 */
	private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        
        // The directory is now empty so delete it
        return dir.delete();
    }

	/**
	 * Only the map values are joined, in the map's iteration order; keys are not written. The line
	 * ends with CRLF.
	 */
	public void escreve(Map<String, String> linha,String separador) {
		String texto ="";
		boolean primeiro = true;
		for (Map.Entry<String, String> campo : linha.entrySet())
		{
			if(primeiro){
				texto += campo.getValue();
				primeiro = false;
			}else{
				texto += separador + campo.getValue();
			}
		}
		
		texto += "\r\n";
		
		this.escreve(texto);
	}

	/**
	 * Joins the fields with separador and CRLF, so setConfig's pairs become "key\tvalue\r\n",
	 * which getLinha("\t") splits back into two fields.
	 */
	public boolean escreve(String[] linha, String separador) {
		String texto ="";
		for(int i = 0; i < linha.length; i++){
			if(i == 0){
				texto += linha[i];					
			}else{
				texto += separador + linha[i];
			}
		}
		
		texto += "\r\n";
		
		return this.escreve(texto);
	}
	/**
	 * Falls back to the raw path, and then to a fixed label, when there is no usable file name.
	 */
	public String getNome() {
		if(arquivo != null && arquivo.getName() != null){
			return arquivo.getName();
		}else if(caminho != null){
			return caminho;
		}else{
			return "nao identificado";
		}
	}
	
	/**
	 * Here caminho is a base folder: the file caminho/sub/nome is hashed with MD5 and the result
	 * is stored as the "hash" key in nome.hash next to it, replacing any previous one.
	 */
	public boolean criarArquivoHash(String subdiretorioArquivoOrigem, String nomeArquivoOrigem){
		String pathArquivos = caminho;
		subdiretorioArquivoOrigem = pathArquivos + File.separator + subdiretorioArquivoOrigem + File.separator;
		
		File f = new File(subdiretorioArquivoOrigem + nomeArquivoOrigem);
		String output = null;
		InputStream is = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			is = new BufferedInputStream(new FileInputStream(f));
			byte[] buffer = new byte[8192];
			int read = 0;
			
			while ( ( read = is.read(buffer) ) > 0 ) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			// BigInteger drops leading zeros, so a digest starting with byte 0x0f gives 31 hex
			// characters instead of 32.
			output = bigInt.toString(16);
			
			Arquivo.apaga(subdiretorioArquivoOrigem + nomeArquivoOrigem+".hash");
			Arquivo arquivoHash = new Arquivo(subdiretorioArquivoOrigem + nomeArquivoOrigem+".hash");
			arquivoHash.criaArquivo();
			arquivoHash.setConfig("hash", output);
			arquivoHash.fecha();
			
			return true;
		} catch (Exception e) {
			log.error("Não foi possível criar o arquivo de hash.", e);
			return false;
		}finally{
			if (is!=null)
				try {
					is.close();
				} catch (IOException e) {
					log.error("Não foi possível criar o arquivo de hash.", e);
					return false;
				}
		}
	}
	
	/**
	 * Zips the regular files directly inside caminho into
	 * subdirectorioArquivoDestino/nomeArquivoDestino, using bare file names as entry names.
	 * Subfolders are not included.
	 */
	public boolean zipArquivos(String subdiretorioArquivoDestino, String nomeArquivoDestino){
		
		boolean bRet = false;
		String pathArquivos = null;
		
		File x = new File(caminho);
		try {
			pathArquivos = x.getCanonicalPath();
		} catch (IOException ex) {
			
			ex.printStackTrace();
		}
		
		// mkdir creates only the last path level, so the parent of the destination folder must
		// already exist.
		criaPasta(subdiretorioArquivoDestino);
		
		List<String> filenames = listarArquivos(pathArquivos);
		
		byte[] buf = new byte[4096];
		
		try {
			String outFilename = subdiretorioArquivoDestino + File.separator + nomeArquivoDestino;
			try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(outFilename)))) {
		
			for (String filename : filenames) {
				try (InputStream in = new BufferedInputStream(new FileInputStream(pathArquivos+ File.separator + filename))) {
				out.putNextEntry(new ZipEntry(filename));
				int len;
				while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				}
				out.closeEntry();
				}
			}
			}
			
			bRet = true;
		} catch (IOException e) {
			log.error("Erro ao tentar zipar o arquivo.", e);
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Creates a single folder level; returns false if it already exists or its parent is missing.
	 */
	public static boolean criaPasta(String pathPasta){
		File dir = new File(pathPasta);
		dir = dir.getAbsoluteFile();
		return dir.mkdir();
	}
	
	public static boolean existe(String path){
		return new File(path).exists();
	}
	
	public boolean existe() {
		return this.arquivo.exists();
	}
	
	/**
	 * Copies four bundled certificate resources into keystorePasta, creates the keystore, and adds
	 * each certificate under its alias. Any failure is logged and turned into
	 * InfraestruturaException.
	 */
	public void colocaCertificados(File	keystorePasta, File keystorePath, String keyStorePass) {
		log.info("Salvando certificados raiz na pasta.");
		try{
			String[][] arquivos = {
					{
						"/certificados/asspaweb.cer", 
						new File(keystorePasta, 	"asspaweb.cer").getAbsolutePath(), 
						"asspaweb"
					},
					{
						"/certificados/asspadev.cer", 
						new File(keystorePasta, 	"asspadev.cer").getAbsolutePath(), 
						"asspadev"
					},
					{
						"/certificados/icpbrasilv2.crt", 
						new File(keystorePasta,		"icpbrasilv2.crt").getAbsolutePath(),
						"icpbrasilv2"
					},
					{
						"/certificados/icpbrasilv5.crt", 
						new File(keystorePasta, 	"icpbrasilv5.crt").getAbsolutePath(),
						"icpbrasilv5"
					}
			};

			KeystoreDAO ksDAO = new KeystoreDAO();
			
			// The keystore is created before the loop so that every addToKeyStore call below
			// targets an existing store.
			ksDAO.criaKeyStore(keystorePath.getAbsolutePath(), keyStorePass);
			
			for(int i = 0; i < arquivos.length; i++){
				OutputStream out = null;
				InputStream	 in 	= null;
				File certificadoOut = new File(arquivos[i][1]);
				try{
					in = new BufferedInputStream(this.getClass().getResourceAsStream(arquivos[i][0]));
					out = new BufferedOutputStream(new FileOutputStream(certificadoOut));

					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				}finally{
					if(in != null){
						try {in.close();
						} catch (IOException e) {
							log.error("Erro ao tentar fechar inputstream.", e);
						}
					}
					if(out != null){
						try {out.close();
						} catch (IOException e) {
							log.error("Erro ao tentar fechar arquivo " + certificadoOut.getAbsolutePath(), e);
						}
					}
				}


				// Runs after the finally block has closed the output, so the certificate file is
				// fully written before it is imported.
				ksDAO.addToKeyStore(keystorePath.getAbsolutePath(), keyStorePass, arquivos[i][1], arquivos[i][2]);
			}

		} catch (Exception e) {
			log.error("Erro ao criar repositório local de certificados", e);
			throw new InfraestruturaException();
		} 
	}
	
	/**
	 * Extracts caminho into pastaDestino, creating the folder if needed. Returns false only on IO
	 * errors; entries that are skipped do not change the result.
	 */
	public boolean unZipArquivos(File pastaDestino) {

		boolean bRet = true;
		
		if(!pastaDestino.exists()) pastaDestino.mkdirs();
		
		// Open the ZIP file
		try {
			File x = new File(caminho);
			InputStream in 		= new BufferedInputStream(new FileInputStream(x));
			
			try (ZipInputStream zis 	= new ZipInputStream(in)) {

			ZipEntry z 			= null;

			// The trailing separator keeps a sibling such as "/dest2" from passing the prefix
			// check intended for "/dest".
			String pastaDestinoCanonica = pastaDestino.getCanonicalPath() + File.separator;

			// Loop over all of the entries in the zip file
			while ((z = zis.getNextEntry()) != null)
			{
			    if (!z.isDirectory())
			    {
			        String nomeArquivo = z.getName();
			        
			        log.info("Encontrado arquivo " + nomeArquivo);
			                
			        File arqSaida = new File(pastaDestino, nomeArquivo);

			        // Entries resolving outside the destination folder are skipped
			        if (!arqSaida.getCanonicalPath().startsWith(pastaDestinoCanonica)) {
			        	log.warn("Entrada ignorada fora da pasta de destino: " + nomeArquivo);
			        	continue;
			        }
			         
			        // Parent folders are created because a file entry can appear without an
			        // earlier entry for its directory.
			        arqSaida.getParentFile().mkdirs();
			        try (OutputStream	out 	= new BufferedOutputStream(new FileOutputStream(arqSaida))) {
			        
					byte[] buf = new byte[1024];
					int len;
					while ((len = zis.read(buf)) > 0)
					{
					    out.write(buf, 0, len);
					}
			        }
			    }else{
			    	log.info("Encontrada pasta " + z.getName());
			    	File subPasta = new File(pastaDestino, z.getName());
			    	if (!subPasta.getCanonicalPath().startsWith(pastaDestinoCanonica)) {
			    		log.warn("Entrada ignorada fora da pasta de destino: " + z.getName());
			    		continue;
			    	}
			    	subPasta.mkdirs();
			    }
			}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			bRet = false;
		} catch (IOException ex) {
			ex.printStackTrace();
			bRet = false;
		}
		
		log.info("Arquivos descomprimidos.");
		
		return bRet;
	}
	
	/**
	 * Returns the MD5 of caminho as lowercase hex without leading zeros, or null if the file
	 * cannot be read.
	 */
	public String obterHashArquivo() {
		String sRet = null;
		
		File f = new File(caminho);
		InputStream is = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			is = new BufferedInputStream(new FileInputStream(f));
			byte[] sBuffer = new byte[8192];
			int read = 0;
			
			while ( ( read = is.read(sBuffer) ) > 0 ) {
				digest.update(sBuffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			sRet = bigInt.toString(16);
			is.close();
		} catch (Exception e) {
			log.error("Erro ao gerar hash de arquivo.", e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					log.error("Erro ao gerar hash de arquivo.", e);
				}
		}
		
		return sRet;
	}
}
