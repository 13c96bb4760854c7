/*
 * Loads a key–value properties file once at construction, answers lookups from memory, and
 * rewrites the whole file on each set. The file is the constructor argument or, when that is null,
 * simba.properties in a .simba folder under the user's home, falling back to the current
 * directory. A missing file is created empty before loading.
 */
package br.mp.mpf.pgr.util;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class Config {
	private static final Logger log = LoggerFactory.getLogger(Config.class);
	
	/**
	 * Absolute path fixed at construction; set always rewrites this same file.
	 */
	protected File propertyFile;
	protected Properties properties;

	/**
	 * Used when no file is given, so the default locations apply.
	 */
	public Config() {
		this(null);
	}
	
	public Config(File propertyFile) {
		if(propertyFile == null) {
			propertyFile = getUserHomePropertyFile();
			// Home lookup gives null when the home folder is missing or .simba cannot be created.
			if(propertyFile == null)
				propertyFile = getCurrentDirPropertyFile();
		}
		this.propertyFile = propertyFile.getAbsoluteFile();
		log.debug("Iniciando com arquivo: {}", propertyFile.getAbsolutePath());
		
		// Creating an empty file lets the load below succeed on first run, giving no properties.
		if (!propertyFile.exists()) {
			try {
				propertyFile.createNewFile();
			} catch (IOException e) {
				throw new InfraestruturaException("Erro ao criar arquivo de propriedades: " + propertyFile.getAbsolutePath(), e);
			} catch (SecurityException e) {
				throw new InfraestruturaException("Acesso negado ao criar arquivo de propriedades: " + propertyFile.getAbsolutePath(), e);
			}
		}
		
		properties = new Properties();
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(propertyFile);
			properties.load(inStream);
			inStream.close();
		} catch (Exception e) {
			// inStream stays null when opening the file failed, so only a stream that was opened
			// gets closed here.
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e1) {
					log.warn("Erro ao fechar o InputStream para o arquivo {}", propertyFile);
				}
			throw new InfraestruturaException("Erro ao ler arquivo de propriedades. Arquivo: " + propertyFile.getAbsolutePath(), e);
		}
	}

	protected File getUserHomePropertyFile() {

		try {
			String userHome = System.getProperty("user.home");
			File userDir = new File(userHome);
			// Getting the canonical form may throw IOException, which is rethrown as
			// InfraestruturaException.
			userDir = userDir.getCanonicalFile();

			if (!userDir.exists()) {
				return null;
			}

			File pastaSimba = new File(userDir, ".simba");

			if (!pastaSimba.exists()) {
				boolean simbaDirCreated = pastaSimba.mkdirs();
				log.debug("Pasta do arquivo de propriedade criada? {}", simbaDirCreated);
				if (!simbaDirCreated){
					return null;					
				}
			}

			return new File(pastaSimba, "simba.properties");
			
		} catch (IOException e) {
			throw new InfraestruturaException("Erro recuperar pasta do usuário", e);
		}
		

	}

	protected File getCurrentDirPropertyFile() {
		return new File(FileUtil.getCurrentDir(), "simba.properties");
	}

	public String get(String key) {
		// Missing keys give null; present values lose surrounding spaces, so " 8080 " reads as
		// "8080".
		String property = properties.getProperty(key);
		if(property != null) {
			property = property.trim();
		}
		return property;
	}

	public boolean contains(String key) {
		// Checks the key only, so a key with an empty value still counts as present.
		return properties.containsKey(key);
	}

	public void set(String key, String value) {
		// The value changes in memory before writing, so if the write throws, later get calls
		// still return it.
		properties.setProperty(key,value);
		try (FileOutputStream outStream = new FileOutputStream(propertyFile)) {
			properties.store(outStream, null);
		} catch (Exception e) {
			throw new InfraestruturaException("Erro ao gravar arquivo propriedades: Caminho: " + propertyFile.getAbsolutePath(), e);
		}
	}
	
	
}
