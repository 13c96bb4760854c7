/*
 * Checks that CriarTabelasCmd.criar runs a subclass's statements only while the table named by
 * getTabelaAtendimento is missing, on an H2 in-memory database.
 */
package br.mp.mpf.pgr.client.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/** Job 13: the DDL of a subclass runs once; a second call finds the probe table. */
public class CriarTabelasCmdTest {

	/**
	 * Counts executeStatements calls so the test can tell whether the second criar ran the
	 * statements again.
	 */
	private static class CriarTabelasAtendimento extends CriarTabelasCmd {
		int execucoes;

		@Override
		protected void executeStatements() throws SQLException {
			execucoes++;
			execute("CREATE TABLE ATENDIMENTO (CODIGO VARCHAR(20) PRIMARY KEY)");
			execute("CREATE TABLE ARQUIVO (NOME VARCHAR(100))");
		}

		@Override
		public String getTabelaAtendimento() {
			// The table criar probes for; it must be one the statements create, or every call
			// would run them again.
			return "ATENDIMENTO";
		}
	}

	@Test
	public void criaTabelasUmaVez() throws Exception {
		// The named in-memory database lives while this connection is open, so both criar calls
		// see the same tables.
		try (Connection cn = DriverManager.getConnection("jdbc:h2:mem:criarTabelas")) {
			CriarTabelasAtendimento cmd = new CriarTabelasAtendimento();
			cmd.criar(cn);
			cmd.criar(cn);
			// One run only, and ARQUIVO exists, so that run completed both statements.
			assertEquals(1, cmd.execucoes);
			try (ResultSet tabelas = cn.getMetaData().getTables(null, null, "ARQUIVO", null)) {
				assertEquals(true, tabelas.next());
			}
		}
	}
}
