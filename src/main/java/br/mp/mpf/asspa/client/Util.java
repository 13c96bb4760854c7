package br.mp.mpf.asspa.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Classe de utilidades para uso geral
 */
public class Util {

    public static String poeBarra(String texto) {
        return texto.replace('-', '/');
    }

    public static String tiraBarra(String texto) {
        if (texto != null) {
            return texto.replace('/', '-');
        } else {
            return null;
        }
    }

    public static String substituiBarraPorVazio(String texto) {
        return texto.replace("/", "");
    }

    /**
     * Converte um array de String em uma String CSV
     * @param array o array de String, caso exista elementos
     * @return a String CSV contendo os elementos do array
     */
    public static String arrayParaCSV(String[] array) {
        int i;
        StringBuilder listaCSV = new StringBuilder();
        for (i = 0; i < array.length; i++) {
            // The ", " separator goes before every element except the first. An empty array gives
            // "".
            listaCSV.append((i != 0 ? ", " : "") + array[i]);
        }
        return listaCSV.toString();
    }

    /**
     * Converte uma coleção de String em uma String CSV
     * @param values a coleção de String, caso exista elementos
     * @return a String CSV contendo os elementos da coleção
     */
    public static String arrayParaCSV(Collection<String> values) {
        boolean primeiro = true;
        StringBuilder listaCSV = new StringBuilder();
        for (String key : values) {
            if (primeiro) {
                listaCSV.append(key);
                primeiro = false;
            } else {
                listaCSV.append(", " + key);
            }
        }
        return listaCSV.toString();
    }

    /**
     * Converte uma lista de String em uma String CSV
     * @param array a lista de String
     * @return a String CSV contendo os elementos da lista
     */
    public static String arrayParaCSV(List<String> array) {
        // Dispatches here because List is more specific than Collection, and the result matches
        // the array form.
        return arrayParaCSV(array.toArray(new String[0]));
    }

    /**
     * Mostra um dialogo para escolher um arquivo
     * @param titulo o título do diálogo
     * @param textoBotao o texto do botão de confirmação
     * @return o caminho absoluto do arquivo, ou null se nenhum for escolhido
     */
    public static String escolherArquivo(String titulo, String textoBotao) {
        JFileChooser fc;
        int retorno;
        String path;
        fc = new JFileChooser();
        fc.setDialogTitle(titulo);
        fc.setVisible(true);
        path = null;
        retorno = fc.showDialog(null, textoBotao);
        //Se o botao escolher for clicado
        if (retorno == JFileChooser.APPROVE_OPTION) {
            //pega o caminho do arquivo
            path = fc.getSelectedFile().getAbsolutePath();
        }
        return path;
    }

    /**
     * converte um array de bytes em uma String com os valores separados por ":"
     * @param array o array de bytes
     * @return os valores dos bytes separados por ":"
     */
    public static String arrayDeBytes2String(byte[] array) {
        String stringRetorno = "";
        int i = 0;
        for (byte b : array) {
            i++;
            // Bytes are written as signed decimal values, e.g. {1, -1} gives "1:-1", which
            // string2ArrayDeBytes reads back.
            stringRetorno = stringRetorno + ((i == 1) ? "" : ":") + b;
        }
        return stringRetorno;

    }

    /**
     *converte um array de bytes em text dentro de uma String
     * @param array o array de bytes
     * @return o texto com um caractere por byte
     */
    public static String arrayDeBytes2Text(byte[] array) {
        String stringRetorno = "";

        for (byte b : array) {
            int b2 = 0xFF & b;
            stringRetorno = stringRetorno + ((char) b2);
        }
        return stringRetorno;
    }

    /**
     *converte uma String em um array de bytes
     * @param oString os valores dos bytes separados por ":"
     * @return o array de bytes
     */
    public static byte[] string2ArrayDeBytes(String oString) {
        // Each field must be a signed value in -128..127; anything else makes Byte.valueOf throw
        // NumberFormatException. An empty string yields one empty field and throws as well.
        String arrayString[] = oString.split(":");
        byte[] array = new byte[arrayString.length];
        int i = 0;
        for (String valor : arrayString) {
            array[i] = Byte.valueOf(valor.trim());
            i++;
        }
        return array;
    }

    /**
     * Retorna a data atual
     * @param sFormato o formato da data
     * @return a data atual formatada
     */
    public static String getDataAtual(String sFormato) {
        Date hoje = new Date();
        // The pattern comes from the caller; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(sFormato);
        return sdf.format(hoje);
    }

    /**
     * Transforma a data para ser inserida no banco.
     * @param dataDDMMYYYY
     * @return dataYYYY-MM-DD
     */
    public static String dataParaDentroDoBanco(String dataDDMMYYYY) {
        if (verificaData(dataDDMMYYYY)) {
            // Input passed verificaData, so it is exactly 8 characters long. For example,
            // "25121999" becomes "1999-12-25".
            return dataDDMMYYYY.substring(4, 8) + "-" + dataDDMMYYYY.substring(2, 4) + "-" + dataDDMMYYYY.substring(0, 2);
        } else {
            return null;
        }
    }

    /**
     * Transforma a data que vem do banco.
     * @param dataBanco a data vinda do banco
     * @return a data YYYYMMDD
     */
    public static String dataParaForaDoBanco(String dataBanco) {
        // Just concatenates the first 8 characters unchanged. Input shorter than 8 characters
        // throws.
        return dataBanco.substring(0, 4) + "" + dataBanco.substring(4, 6) + "" + dataBanco.substring(6, 8);
    }

    /**
     * Transforma a data que vem do banco.
     * @param dataYYYY_MM_DD a data no formato YYYY-MM-DD
     * @return a data DDMMYYYY ou YYYYMMDD dependendo do "formato" passsado como parâmetro
     */
    public static String dataParaForaDoBanco(String dataYYYY_MM_DD, String sFormato) {

        // The format names are matched case-insensitively. For example, "1999-12-25" with "dmy"
        // gives "25121999" and with "ymd" gives "19991225". Any other format returns null.
        if (sFormato.equalsIgnoreCase("dmy")) {
            return dataYYYY_MM_DD.substring(8, 10)
                    + dataYYYY_MM_DD.substring(5, 7)
                    + dataYYYY_MM_DD.substring(0, 4);
        } else if (sFormato.equalsIgnoreCase("ymd")) {
            return dataYYYY_MM_DD.substring(0, 4)
                    + dataYYYY_MM_DD.substring(5, 7)
                    + dataYYYY_MM_DD.substring(8, 10);
        } else {
            return null;
        }
    }

    /**
     * verifica se a data é válida
     * @param dataDDMMYYYY a data no formato DDMMYYYY
     * @return boolean informando se é válida (True) ou não (False)
     */
    public static boolean verificaData(String dataDDMMYYYY) {

        boolean bRet = true;
        int ano;

        try {

            if (dataDDMMYYYY.length() != 8) {
                bRet = false;
            } else {
                // Non-numeric input throws NumberFormatException; the generic catch prints the
                // stack trace and returns false.
                ano = Integer.parseInt(dataDDMMYYYY.substring(4, 8));

                // Years before 1900 are rejected even when the date is otherwise valid.
                if (ano < 1900) {
                    bRet = false;
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                    // Non-lenient parsing rejects impossible days such as "31022000" instead of
                    // rolling them over into the next month.
                    sdf.setLenient(false);
                    sdf.parse(dataDDMMYYYY);

                }

            }

        } catch (ParseException ex) {
            bRet = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            bRet = false;
        }

        return bRet;

    }

    /**
     * quebra a linha no primeiro espaço em branco após 60 caracteres
     * @param sTexto o texto
     * @return o texto com as quebras de linha
     */
    public static String quebraTexto(String sTexto) {
        int maxByLine = 60;
        String line = sTexto;
        char[] digit = line.toCharArray();
        int count = 0;
        for (int i = 0; i < digit.length; i++) {
            // Counting restarts after each inserted break. The first space after the 60th
            // character since the last break becomes '\n'. A run with no spaces is never broken.
            if ((++count > maxByLine) && (digit[i] == ' ')) {
                digit[i] = '\n';
                count = 0;
            }
        }
        line = new String(digit);
        return line;

    }

    /**
     * Retorna o brasão do computador local como objeto {@link File}
     *
     * @param pastaImagens pasta onde estão os brasões dos PCs
     * @param nomeComputador o nome do computador (ou algum outro nome)
     * @return o brasão
     */
    public static File getBrasao(String pastaImagens, String nomeComputador) {
        File imageDir = new File(pastaImagens);
        return getBrasao(imageDir, nomeComputador);
    }

    /**
     * Retorna o brasão do computador local como objeto {@link File}
     * @param imageDir pasta onde estão os brasões dos PCs
     * @param nomeComputador o nome do computador (ou algum outro nome)
     * @return o brasão
     */
    public static File getBrasao(File imageDir, String nomeComputador) {
        // Looks for the .gif, .jpg and .png extensions in that order, and the first existing file
        // wins. "padrao.gif" is returned without checking that it exists.
        File brasaoFile = new File(imageDir, nomeComputador + ".gif");
        if (brasaoFile.exists()) {
            return brasaoFile;
        }
        brasaoFile = new File(imageDir, nomeComputador + ".jpg");
        if (brasaoFile.exists()) {
            return brasaoFile;
        }
        brasaoFile = new File(imageDir, nomeComputador + ".png");
        if (brasaoFile.exists()) {
            return brasaoFile;
        }
        brasaoFile = new File(imageDir, "padrao.gif");
        return brasaoFile;
    }

    /**
     * Converte um objeto {@link File} em uma URL
     * @param arquivo o arquivo
     * @return uma URL do arquivo
     */
    public static String fileToUrl(File arquivo) {
        String osName = System.getProperty("os.name");
        if (osName.toLowerCase().contains("windows")) {
            return "file:/" + arquivo.getAbsolutePath();
        }
        return "file://" + arquivo.getAbsolutePath();
    }

    /**
     * Tira a máscara de um campo
     * @param texto a String contendo a composição do campo
     * @return o campo somente com os números
     */
    public static String tiraFormato(String texto) {
        String sTexto = "";
        if (texto != null) {
            sTexto = texto;

            // Removes only '.', '/', '-' and ','. Spaces and letters are left in place.
            sTexto = sTexto.replace(".", "");
            sTexto = sTexto.replace("/", "");
            sTexto = sTexto.replace("-", "");
            sTexto = sTexto.replace(",", "");

            return sTexto;
        } else {
            return null;
        }
    }

    /**
     * Calcula os dois dígitos verificadores de um código de atendimento
     * @param sCodigoSemDV o código sem os dígitos verificadores
     * @return os dois dígitos, ou null se o código for inválido
     */
    public static String get_DV_Atendimento(String sCodigoSemDV) {
        String sCodigoComDV = "";
        String sRet = "";

        if (sCodigoSemDV == null) {
            return null;
        } else {
            // Null input returns null before any digit work. "00" is appended as placeholder check
            // digits so the same slicing as valida_DV_Atendimento applies; the last two characters
            // are skipped by the loop anyway.
            sCodigoComDV = tiraFormato(sCodigoSemDV.trim()) + "00";
        }

        String scodComp = "";
        int digito1, digito2, resto, d1, d2, n_Count;
        // Keeps the first 3 digits and the last 8 (the last 2 being the check-digit slots), so
        // only 11 characters feed the sums. A cleaned input shorter than 8 characters throws
        // StringIndexOutOfBoundsException here, outside the try block.
        scodComp = sCodigoComDV.substring(0, 3);
        sCodigoComDV = scodComp
                + sCodigoComDV.substring(sCodigoComDV.length() - 8);

        try {

            d1 = 0;
            d2 = 0;
            digito1 = 0;
            digito2 = 0;

            // Runs n_Count from 1 to 9 over the first 9 characters. The weights go 10..2 for d1
            // and 11..3 for d2. A non-digit makes Integer.valueOf throw NumberFormatException,
            // caught below as null.
            for (n_Count = 1; n_Count < sCodigoComDV.length() - 1; n_Count++) {

                int digitoCodigo = Integer.parseInt(sCodigoComDV.substring(
                        n_Count - 1, n_Count));

                d1 = d1 + (11 - n_Count) * digitoCodigo;
                d2 = d2 + (12 - n_Count) * digitoCodigo;

            }

            // A remainder of 0 or 1 gives digit 0, otherwise 11 - resto. For example, d1 = 100
            // gives resto 1 and digit 0; d1 = 95 gives resto 7 and digit 4.
            resto = (d1 % 11);
            if (resto < 2) {
                digito1 = 0;
            } else {
                digito1 = 11 - resto;
            }

            // The first check digit counts in the second sum with weight 2, so digito1 must be
            // computed before digito2.
            d2 += 2 * digito1;
            resto = (d2 % 11);
            if (resto < 2) {
                digito2 = 0;
            } else {
                digito2 = 11 - resto;
            }

            sRet = String.valueOf(digito1) + String.valueOf(digito2);

        } catch (NumberFormatException numberFormatException) {
            sRet = null;
        } catch (Exception ex) {
            sRet = null;
        }

        return sRet;

    }

    /**
     * Valida os dígitos verificadores de um CPF (11 dígitos) ou CNPJ (14 dígitos)
     * @param s_aux o CPF ou CNPJ sem máscara
     * @return true se for válido
     */
    public static boolean valida_CpfCnpj(String s_aux) {
        boolean bRet = true;

        // A null argument throws NullPointerException here; it is not caught.
        s_aux = s_aux.trim();
        String sCPFRep = "";

        // Strings of 11 or 14 identical digits (e.g. "00000000000") would pass the check-digit
        // arithmetic, so they are rejected up front.
        if (s_aux.length() == 11) {
            for (int j = 0; j < 10; j++) {
                sCPFRep = "";
                for (int i = 0; i < 11; i++) {
                    sCPFRep += String.valueOf(j);
                }

                if (s_aux.equalsIgnoreCase(sCPFRep)) {
                    bRet = false;
                    break;
                }
            }

        } else if (s_aux.length() == 14) {
            for (int j = 0; j < 10; j++) {
                sCPFRep = "";
                for (int i = 0; i < 14; i++) {
                    sCPFRep += String.valueOf(j);
                }

                if (s_aux.equalsIgnoreCase(sCPFRep)) {
                    bRet = false;
                    break;
                }
            }
        }

        try {

            if ((s_aux.length() == 11) && (bRet)) {
                // Calculo para CPF
                int digito1, digito2, resto, d1, d2, n_Count;

                d1 = 0;
                d2 = 0;
                digito1 = 0;
                digito2 = 0;

                // Same weighting as the attendance code: positions 1..9 with weights 10..2 for d1
                // and 11..3 for d2. The last two characters are the check digits being verified.
                for (n_Count = 1; n_Count < s_aux.length() - 1; n_Count++) {

                    int digitoCPF = Integer.parseInt(s_aux.substring(
                            n_Count - 1, n_Count));

                    d1 = d1 + (11 - n_Count) * digitoCPF;
                    d2 = d2 + (12 - n_Count) * digitoCPF;

                }

                resto = (d1 % 11);
                if (resto < 2) {
                    digito1 = 0;
                } else {
                    digito1 = 11 - resto;
                }

                d2 += 2 * digito1;
                resto = (d2 % 11);
                if (resto < 2) {
                    digito2 = 0;
                } else {
                    digito2 = 11 - resto;
                }

                String nDigVerific = s_aux.substring(s_aux.length() - 2,
                        s_aux.length());
                String nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
                bRet = nDigVerific.equals(nDigResult);

            } else if ((s_aux.length() == 14) && (bRet)) {
                // Calculo para CNPJ
                int soma = 0, dig;
                // Rebuilds the CNPJ from the first 12 characters plus the two computed digits,
                // then compares the whole string with the input.
                String cnpj_calc = s_aux.substring(0, 12);

                char[] chr_cnpj = s_aux.toCharArray();
                /* Primeira parte */
                for (int i = 0; i < 4; i++) {
                    if ((chr_cnpj[i] - 48 >= 0) && (chr_cnpj[i] - 48 <= 9)) {
                        soma += (chr_cnpj[i] - 48) * (6 - (i + 1));
                    }
                }
                for (int i = 0; i < 8; i++) {
                    if ((chr_cnpj[i + 4] - 48 >= 0)
                            && (chr_cnpj[i + 4] - 48 <= 9)) {
                        soma += (chr_cnpj[i + 4] - 48) * (10 - (i + 1));
                    }
                }
                dig = 11 - (soma % 11);

                // A computed digit of 10 or 11 (remainder 1 or 0) becomes 0.
                cnpj_calc += (dig == 10 || dig == 11) ? (Integer.toString(0))
                        : Integer.toString(dig);

                /* Segunda parte */
                soma = 0;
                // Second digit: positions 0..4 take weights 6..2 and positions 5..12 take weights
                // 9..2, so the first computed digit (position 12) is weighted by the input's own
                // character there, not by cnpj_calc.
                for (int i = 0; i < 5; i++) {
                    if ((chr_cnpj[i] - 48 >= 0) && (chr_cnpj[i] - 48 <= 9)) {
                        soma += (chr_cnpj[i] - 48) * (7 - (i + 1));
                    }
                }
                for (int i = 0; i < 8; i++) {
                    if ((chr_cnpj[i + 5] - 48 >= 0)
                            && (chr_cnpj[i + 5] - 48 <= 9)) {
                        soma += (chr_cnpj[i + 5] - 48) * (10 - (i + 1));
                    }
                }
                dig = 11 - (soma % 11);
                cnpj_calc += (dig == 10 || dig == 11) ? (Integer.toString(0))
                        : Integer.toString(dig);

                bRet = s_aux.equals(cnpj_calc);
            } else {
                bRet = false;
            }

        } catch (NumberFormatException numberFormatException) {
            bRet = false;
        } catch (Exception ex) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * Valida os dígitos verificadores de um código de atendimento
     * @param sCodigoComDV o código com os dígitos verificadores
     * @return true se os dígitos conferem
     */
    public static boolean valida_DV_Atendimento(String sCodigoComDV) {
        boolean bRet = true;

        if (sCodigoComDV == null) {
            return false;
        } else {
            sCodigoComDV = tiraFormato(sCodigoComDV.trim());
        }

        String scodComp = "";
        int digito1, digito2, resto, d1, d2, n_Count;
        // Uses the same 3 + last-8 slicing as get_DV_Atendimento, so both methods agree on which
        // digits are checked. Input shorter than 8 characters after tiraFormato throws here,
        // outside the try.
        scodComp = sCodigoComDV.substring(0, 3);
        sCodigoComDV = scodComp
                + sCodigoComDV.substring(sCodigoComDV.length() - 8);

        try {

            // bRet is always true at this point, so the else branch is never taken.
            if (bRet) {

                d1 = 0;
                d2 = 0;
                digito1 = 0;
                digito2 = 0;

                for (n_Count = 1; n_Count < sCodigoComDV.length() - 1; n_Count++) {

                    int digitoCodigo = Integer.parseInt(sCodigoComDV.substring(
                            n_Count - 1, n_Count));

                    d1 = d1 + (11 - n_Count) * digitoCodigo;
                    d2 = d2 + (12 - n_Count) * digitoCodigo;

                }

                resto = (d1 % 11);
                if (resto < 2) {
                    digito1 = 0;
                } else {
                    digito1 = 11 - resto;
                }

                d2 += 2 * digito1;
                resto = (d2 % 11);
                if (resto < 2) {
                    digito2 = 0;
                } else {
                    digito2 = 11 - resto;
                }

                // Compares the last two characters of the sliced code with the computed pair as
                // strings, so the comparison is exact.
                String nDigVerific = sCodigoComDV.substring(sCodigoComDV.length() - 2, sCodigoComDV.length());
                String nDigResult = String.valueOf(digito1) + String.valueOf(digito2);
                bRet = nDigVerific.equals(nDigResult);

            } else {
                bRet = false;
            }

        } catch (NumberFormatException numberFormatException) {
            bRet = false;
        } catch (Exception ex) {
            bRet = false;
        }

        return bRet;
    }

    public static boolean validaDataMaior1980(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // The comparison is strict, so "01/01/1980" itself returns false. The parser is
            // lenient, so out-of-range fields such as day 32 roll over instead of failing.
            Date ano1980 = sdf.parse("01/01/1980");
            Date date = sdf.parse(data);
            return ano1980.compareTo(date) < 0;
        } catch (ParseException ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Conta o número de linhas de um Arquivo
     * 
     * @param arquivo
     * @return o número de linhas do arquivo, ou -1 em caso de erro
     */
    public static long countLines(File arquivo) {
        int lines;
        try (BufferedReader reader = new BufferedReader(new FileReader(arquivo))) {
            lines = 0;
            while (reader.readLine() != null) {
                lines++;
            }
            return lines;
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Retorno se a data de início é menor que a data de fim
     * 
     * @param dataInicioStr
     *            a data inicial em ddMMyyyy
     * @param dataFimStr
     *            a data final em ddMMyyyy
     * @return true se a data de início menor que a data de fim
     */
    public static boolean isDataInicioMenorDataFim(String dataInicioStr, String dataFimStr) {
        try {
            SimpleDateFormat sdf;
            Date dataInicio;
            Date dataFim;
            sdf = new SimpleDateFormat("ddMMyyyy");

            // This parser is lenient, so callers should check the dates with verificaData first.
            // Equal dates return false.
            dataInicio = sdf.parse(dataInicioStr);
            dataFim = sdf.parse(dataFimStr);

            return dataInicio.before(dataFim);

        } catch (ParseException ex) {
            ex.printStackTrace();
            return false;
        }

    }

    /**
     * Valida as datas de início e fim do afastamento
     * @return as mensagens de erro em HTML, ou vazio se não houver erro
     */
    public static String validaDataInicioEFim(String dataInicio, String dataFim) {
        String sRet;
        // The slashes are removed first, so "dd/MM/yyyy" input reaches the 8-character checks as
        // ddMMyyyy. A null argument throws NullPointerException.
        dataInicio = substituiBarraPorVazio(dataInicio).trim();
        dataFim = substituiBarraPorVazio(dataFim).trim();

        sRet = "";

        // Both dates empty is accepted with no message. Only one date filled, or any length other
        // than 8, gives the generic message.
        if (dataInicio.length() == 0 && dataFim.length() == 0) {

        } else if (dataInicio.length() == 8 && dataFim.length() == 8) {
            if (!verificaData(dataInicio)) {
                sRet += "<br>A Data de Início do afastamento está inválida.";
            }
            if (!verificaData(dataFim)) {
                sRet += "<br>A Data fim do afastamento está inválida.";
            }

            // This runs even when a date was already reported invalid, so an invalid date can add
            // a second message.
            if (!isDataInicioMenorDataFim(dataInicio, dataFim)) {
                sRet += "<br>A Data de Início do afastamento deve ser menor que a Data de Fim.";

            }
        } else {
             sRet = "<br>Verifique se a data de início e fim do afastamento foi preenchida corretamente.";
        }
  

        return sRet;

    }

}
