package br.mp.mpf.pgr.client.jdbc;

import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.pgr.client.Configurador;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the DDL in executeStatements and the probe table name; tables are created only
 * when probing that table fails.
 */
public abstract class CriarTabelasCmd {
	
	//Log dos comandos SQL executados
	private static final Logger log = LoggerFactory.getLogger( CriarTabelasCmd.class );
	
	//O statement usado para executar os comandos
	private Statement st;

	@Inject
	protected Configurador configurador;

	//Cria as tabelas, verificando se ja existe
	public void criar( Connection cn ) {
		try {

			//Cria o statement
			st = cn.createStatement();

			//Se ja tem as tabelas, volta
			
			if (existeTabelas(cn)) return;

			//Cria as tabelas
			executeStatements();
			
		} catch ( SQLException e) {
			throw new InfraestruturaException( e );
		}
	}

	protected abstract void executeStatements() throws SQLException;
	
	public abstract String getTabelaAtendimento();

	/**
	 * Any SQLException from the probe query counts as "table missing", so permission or connection
	 * errors also lead to creation.
	 */
	private boolean existeTabelas( Connection cn ) throws SQLException {
		
		// Closes and replaces the statement made in criar; execute later runs on this one.
		st.close();
		st = cn.createStatement();
		
		try {
		
			String sql = "SELECT * FROM " + getTabelaAtendimento();
			st.executeQuery( sql ).close();
		
			return true;
		}
		catch (SQLException e) {
			return false;
		}
	}
	
	
	/**
	 * Only valid after criar has set the statement; before that st is null.
	 */
	protected void execute( String sql ) throws SQLException {
		if ( log.isTraceEnabled() ) {
			log.trace( "Sql: {}", sql );
		}
		st.execute( sql );
	}
	
}
