/*
 * Starts the desktop client in two phases that share the static Spring context and splash window.
 * init sets the system look-and-feel, a default handler for uncaught errors and a logging shutdown
 * hook, logs Java and OS details, checks TLSv1.2 support, loads the context from the given
 * classpath XML, applies -t and -d flags to the Configurador and opens the splash. start then
 * runs, either directly or on its own thread through startThread. It prepares the data folder,
 * installs or updates certificates, tests the server connection, enforces the current version and
 * finally shows the frame bean named by nextForm. init must complete before start, and fatal
 * problems end the process through exit.
 */
package br.mp.mpf.asspa.client;

import br.mp.mpf.asspa.client.exception.NegocioException;
import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.Controlador;
import br.mp.mpf.pgr.client.Starter;
import br.mp.mpf.pgr.client.http.TestaConexao;
import br.mp.mpf.pgr.client.ui.frmConexao;
import br.mp.mpf.pgr.client.ui.frmEntrada;
import br.mp.mpf.pgr.util.StringUtil;
import br.mp.mpf.pgr.util.ViewUtil;

import java.awt.IllegalComponentStateException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Classe base para Inicializadores do cliente.
 */
public abstract class BaseMain implements Starter
{
    private static final Logger log = LoggerFactory.getLogger(BaseMain.class);

    /**
     * Splash window created at the end of init; showNextForm disposes it and sets it to null,
     * while exit only hides it.
     */
    protected static frmEntrada frmEntrada;

    /**
     * Context loaded by init and read by start and showNextForm; it stays null if init fails
     * before loading it, so start depends on a successful init.
     */
    protected static ConfigurableApplicationContext app;

    /**
     * Used by showNextForm as the bean type to look up, so it must be set before start reaches
     * that step.
     */
    protected Class<?> nextForm;

    public static void init(String[] args, String arquivoSpring)
    {
        try
        {
            // A failure to apply the platform look-and-feel is only printed, and startup continues
            // with the default one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Set before any other step so that exceptions not caught on any thread are handled here
        // rather than only printed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                // Exceptions of this kind are only printed to standard error, and the application
                // keeps running.
                if (e instanceof IllegalComponentStateException)
                {
                    System.err.println(e.getMessage());
                }
                else if (e instanceof NegocioException)
                {
                    // Business errors are shown to the user as information and do not close the
                    // application.
                    log.warn(e.getMessage());
                    ViewUtil.showInfoDialog(e.getMessage());
                }
                else
                {
                    // Any other error is logged with its stack trace, shown in a dialog, and ends
                    // the process with status -1.
                    try
                    {
                        final String msg = "Ocorreu um erro interno do sistema e o mesmo será fechado. Envie o log de erro para o órgão requisitante.";
                        log.error(msg, e);
                        ViewUtil.showErrorDialog(msg);
                        System.exit(-1);
                    }
                    catch (Exception e1)
                    {
                        // If logging or the dialog itself fails, both the original and the
                        // secondary error are printed, a shorter message is tried, and the exit
                        // status becomes 1.
                        e.printStackTrace();
                        e1.printStackTrace();
                        ViewUtil.showErrorDialog("Ocorreu um erro interno do sistema e o mesmo será fechado.");
                        System.exit(1);
                    }
                }
            }
        });

        // The hook only writes a log line; it runs on System.exit calls as well as on a normal end
        // of the process.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                log.info("A aplicação foi encerrada.");
            }
        });

        try
        {
            log.info("Inicializando aplicação.");

            showSystemProperties();

            // May end the process with status -2 if the user declines to continue without TLSv1.2.
            testTLSv12();

            // exit ends the process, so the context is never created from an empty file name.
            if (StringUtil.isEmpty(arquivoSpring))
            {
                exit("Arquivo de inicialização não informado.");
            }

            log.info("Inicialização com arquivo {}.", arquivoSpring);
            // The Configurador read below and every bean used by start come from this context.
            app = new ClassPathXmlApplicationContext(arquivoSpring);

            Configurador configurador = app.getBean(Configurador.class);

            // READ PARAM
            if (args != null && args.length > 0)
            {
                for (int i = 0; i < args.length; i++)
                {
                    // Arguments are trimmed and matched by prefix, so {" -t ", "-dev"} turns on
                    // both the test and the development environment; unmatched arguments are
                    // ignored.
                    String argumento = args[i].trim();
                    if (argumento.startsWith("-t"))
                    {
                        log.debug("Ambiente de teste (-t)");
                        configurador.setAmbienteTeste(true);
                    }
                    else if (argumento.startsWith("-d"))
                    {
                        log.debug("Ambiente de desenvolvimento (-d)");
                        configurador.setAmbienteDesenv(true);
                    }
                }
            }

            // If any earlier step throws, frmEntrada stays unset and the catch below only shows an
            // error dialog without ending the process.
            frmEntrada = new frmEntrada(configurador.getSplashScreenImagePath());
        }
        catch (Exception e)
        {
            log.error("Erro na inicialização.", e);
            ViewUtil.showErrorDialog("Ocorreu um erro na inicialização do sistema. Consulte o log para maiores informações.");
        }
    }

    /**
     * Mostra no log algumas informações sobre a versão do java e
     * o Sistema Operacional.
     */
    protected static void showSystemProperties()
    {
        String javaVersion = System.getProperty("java.version");
        log.info("Versão do Java: {}", javaVersion);

        String osVersion = System.getProperty("os.version");
        String osName = System.getProperty("os.name");
        String osArch = System.getProperty("os.arch");
        log.info("Sistema Operacional: {} ({}) - {}", osName, osArch, osVersion);
    }

    /**
     * Informa se a versão atual do Java suporta TLS versão 1.2.
     * Caso não suporte, pergunta ao usuário se deseja continuar.
     */
    protected static void testTLSv12()
    {
        try
        {
            // getInstance throws NoSuchAlgorithmException when the running Java has no TLSv1.2
            // implementation; the returned context itself is not used.
            SSLContext.getInstance("TLSv1.2");
            log.info("A versão atual do Java suporta TLSv1.2.");
        }
        catch (NoSuchAlgorithmException e)
        {
            log.error("A versão atual do Java NÃO suporta TLSv1.2.");

            String javaVersion = System.getProperty("java.version");
            StringBuilder msg = new StringBuilder();
            // The message is HTML for the dialog, with the current version inserted and the
            // minimum version as fixed text.
            msg.append("O sistema não suporta a atual versão do Java.<br><br>");
            msg.append("<span style='color: red;'><b>Versão atual: ");
            msg.append(javaVersion);
            msg.append("</b></span><br>");
            msg.append("<span style='color: blue;'><b>Versão mínima suportada: 1.7.0</b></span><br><br>");
            msg.append("Obs: o sistema não foi testado com Java 8.<br><br>");
            msg.append("Desejar utilizar o sistema mesmo assim?");

            // A "no" answer ends the process with status -2; a "yes" answer lets init go on.
            if (!ViewUtil.showSimNaoDialog(msg.toString(), "Versão do Java não suportada"))
            {
                log.info("O usuário solicitou não continuar utilizando o sistema, devido a falta de suporte para a atual versão do Java.");
                System.exit(-2);
            }

            log.info("O usuário solicitou continuar utilizando o sistema, mesmo sem o suporte para a atual versão do Java.");
        }
    }

    /**
     * Runs start on a separate thread named "start", so the caller returns at once.
     */
    public static void startThread(final BaseMain main)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                main.start();
            }
        });
        thread.setName("start");
        thread.start();
    }

    @Override
    public void start()
    {
        try
        {
            // Relies on app set by init; if it is null this line throws and the catch below ends
            // the process.
            Configurador configurador = app.getBean(Configurador.class);

            log.debug("Versão do {}: {}", configurador.getNomePrograma(), configurador.getVersao());

            configurador.criarPastaDadosValidadorConf();
            log.debug("Utilizando pasta dadosValidador: {}", configurador.getPastaDadosValidador());

            configurador.checkEscreveLogSim();

            Controlador controlador = (Controlador) app.getBean("controlador");
            // Only a null value triggers the certificate installation below; any non-null value
            // skips it.
            String versaoArquivoCertificados = configurador.getVersaoArquivoCertificados();

            //---------------------------------------------
            // Instalar os certificados atuais do validador
            //---------------------------------------------
            if (versaoArquivoCertificados == null)
            {
                controlador.instalarCertificadosVamp();
            }

            // -----------------------------------------------
            // Tentar acessar servidor para possíveis updates
            // -----------------------------------------------
            TestaConexao testaConexaoBean = app.getBean(TestaConexao.class);
            boolean testaConexao = false;
            // A thrown exception is logged and treated like a failed test, so testaConexao stays
            // false.
            try
            {
                testaConexao = testaConexaoBean.testaConexao();
            }
            catch (Exception e)
            {
                log.error("Erro ao testar conexão.", e);
            }

            // ----------------------------------------
            // Se falhar a conexão, abrir o frmConexao
            // ----------------------------------------
            if (!testaConexao)
            {
                // On failure the connection form receives this instance as its Starter, the splash
                // is hidden and disposed, and start returns without updating certificates or
                // showing nextForm.
                frmConexao frmConexao = app.getBean(frmConexao.class);
                frmConexao.setStarter(this);
                frmConexao.setVisible(true);
                frmEntrada.setVisible(false);
                frmEntrada.dispose();
                return;
            }

            // Certificate and image updates run only after a successful connection test.
            controlador.atualizarCertificados();
            controlador.verificaImagens();

            //verifica se está com a versão atual da aplicacao
            if (!controlador.isVersaoAtual())
            {
                // Builds an HTML message with the current version and a link to the download site,
                // logs it, and ends the process through exit with status 1.
                StringBuilder msg = new StringBuilder();
                msg.append("A versão (");
                msg.append(configurador.getVersao());
                msg.append(") de seu sistema não é a atual.<br>Baixe a versão mais nova em <a href='");
                msg.append(configurador.getSiteVersao());
                msg.append("'>");
                msg.append(configurador.getSiteVersao());
                msg.append("</a>");
                log.error(msg.toString());

                exit(msg.toString());
            }

            // Reached only when the installed version is the current one.
            controlador.exibeMensagens();

            // se todas as verificacoes deram certo, mostra o proximo form
            showNextForm();
        }
        catch (Exception e)
        {
            // Any failure in the sequence above, including one in showNextForm, is logged and ends
            // the process with status 1.
            log.error(e.getMessage(), e);
            exit("Ocorreu um erro interno do sistema e o mesmo será fechado.");
        }
    }

    protected void showNextForm()
    {
        // nextForm must name a JFrame bean in the context, or the lookup or cast throws.
        JFrame jframe = (JFrame) app.getBean(nextForm);
        jframe.setVisible(true);
        // The null check lets this run after the splash is already gone, and clearing the field
        // afterwards makes exit skip the disposed window.
        if (frmEntrada != null)
        {
            frmEntrada.setVisible(false);
            frmEntrada.dispose();
            frmEntrada = null;
        }
    }

    /**
     * Hides the splash if present, shows the message as an error dialog, then ends the process
     * with status 1, so callers never continue past it.
     */
    private static void exit(String msg)
    {
        if (frmEntrada != null)
        {
            frmEntrada.setVisible(false);
        }
        ViewUtil.showErrorDialog(msg);
        System.exit(1);
    }
}
