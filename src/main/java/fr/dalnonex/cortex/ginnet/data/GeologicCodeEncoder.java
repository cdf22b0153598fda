/*
 * Turns a text file of geologic unit codes, one code per line, into a table of eight
 * space-separated 0/1 flags per line, written to a second file. The first output row names the
 * columns: five rock kinds (PLUTONIC to VOLCANIC) followed by three eras (CENOZOIC, MESOZOIC,
 * PALEOZOIC). Each trimmed input line is compared case-insensitively against a fixed set of codes,
 * and the matching flag row is appended to one in-memory buffer. A blank input line gives an empty
 * output row, and any other unmatched line gives UNKNOWN. Nothing reaches the output file until
 * the whole input has been read.
 */
package fr.dalnonex.cortex.ginnet.data;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class GeologicCodeEncoder {
	/**
	 * Holds no state, so one instance can encode any number of files.
	 */
	public GeologicCodeEncoder() {
	}

	/**
	 * Reads fileName line by line and writes one output row per input line after the header row,
	 * so output row n+1 corresponds to input line n. Reader and writer errors surface as
	 * IOException to the caller.
	 */
	public void encode(String fileName, String outFileName)
		throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(fileName));
		String line;
		// Relative output names are resolved against the process working directory through
		// getAbsolutePath.
		File outFile = new File(outFileName);
		// FileWriter creates or truncates the output file right away. If reading later fails, the
		// file is left empty, because the buffer is only printed at the end.
		PrintWriter pw =
			new PrintWriter(
				new BufferedWriter(new FileWriter(outFile.getAbsolutePath())));
		// The whole result is built here first. Memory use grows with the input size, and a
		// partial result is never written.
		StringBuffer sb = new StringBuffer();
		line = "";
		// The header row fixes the flag order that every branch below must follow, position by
		// position. For example, a row of "0 0 1 0 0 1 0 0" means SEDIMENTUM and CENOZOIC.
		sb
			.append(
				"PLUTONIC METAMORPHIC SEDIMENTUM VOLC-SED VOLCANIC CENOZOIC MESOZOIC PALEOZOIC")
			.append("\n");

		while ((line = br.readLine()) != null) {
			// Trimming lets a line such as "  Qe " still match. The comparisons below are also
			// case-insensitive, so "qe" and "QE" match as well.
			line = line.trim();

			// Buffer length before the checks. Every check below is a separate if rather than
			// else-if, so all of them run for each line. Whether anything was appended is detected
			// only by comparing this length afterwards.
			int taille = sb.length();
			// An empty line still appends a newline, which changes the length, so blank input
			// lines give empty rows rather than UNKNOWN.
			if (line.equalsIgnoreCase(""))
				sb.append("").append("\n");
			// Lake has every flag at zero, so its row cannot be told apart from the row for Pe
			// further down.
			if (line.equalsIgnoreCase("Lake"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append("\n");
			// Q sets only the CENOZOIC flag (position 6) and no rock kind.
			if (line.equalsIgnoreCase("Q"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Qe"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Qv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			// Qvo is encoded as PLUTONIC plus CENOZOIC (1 0 0 0 0 1 0 0), not as VOLCANIC like Qv
			// and Qtv.
			if (line.equalsIgnoreCase("Qvo"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Qts"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Qtv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Ts"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tvb"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tpb"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Tm"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append("\n");
			// From here, codes set the MESOZOIC flag (position 7). Kts sets both CENOZOIC and
			// MESOZOIC: 0 0 1 0 0 1 1 0.
			if (line.equalsIgnoreCase("Kts"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Ktv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// Three spellings share one row, so KTp, KTpo and KTpu all give PLUTONIC with CENOZOIC
			// and MESOZOIC.
			if (line.equalsIgnoreCase("KTp")
				|| line.equalsIgnoreCase("KTpo")
				|| line.equalsIgnoreCase("KTpu"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// K sets only MESOZOIC, and JK below gives the same row.
			if (line.equalsIgnoreCase("K"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Ks"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Kvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Kv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// Kp, Kpb, Kpu and Kpo are all encoded as PLUTONIC plus MESOZOIC.
			if (line.equalsIgnoreCase("Kp")
				|| line.equalsIgnoreCase("Kpb")
				|| line.equalsIgnoreCase("Kpu")
				|| line.equalsIgnoreCase("Kpo"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Km"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Jtp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("JK"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Jks"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("JKvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("JKv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("JKp") || line.equalsIgnoreCase("JKpu"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("JKm"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Js"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Jvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// Jv and Jvb both give VOLCANIC plus MESOZOIC.
			if (line.equalsIgnoreCase("Jv") || line.equalsIgnoreCase("Jvb"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// Jvo is grouped with the plutonic codes here: 1 0 0 0 0 0 1 0.
			if (line.equalsIgnoreCase("Jp")
				|| line.equalsIgnoreCase("Jpb")
				|| line.equalsIgnoreCase("Jvo"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Jm"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("TrKvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("TrJs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Trs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("TrJvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("TrJp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Trvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Trv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			if (line.equalsIgnoreCase("Trp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append("\n");
			// PzMz sets MESOZOIC and PALEOZOIC with no rock kind. The PzM* codes that follow add
			// one rock flag to those two eras.
			if (line.equalsIgnoreCase("PzMz"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PzMs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PzMvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PzMv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PzMp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 1")
					.append("\n");
			// Pz* codes set only PALEOZOIC among the eras (position 8).
			if (line.equalsIgnoreCase("Pzs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("Pzvs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("Pzv"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			// Pzvo is encoded as PLUTONIC, whereas PePzvo below is encoded as VOLCANIC.
			if (line.equalsIgnoreCase("Pzp") || line.equalsIgnoreCase("Pzvo"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("Pzm"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			// The PePz* rows match the Pz* rows of the same rock kind, with PALEOZOIC as their
			// only era flag.
			if (line.equalsIgnoreCase("PePzm"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PePzs"))
				sb
					.append("0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PePzvo"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("PePzp"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			// Pe sets no flag at all, giving the same all-zero row as Lake.
			if (line.equalsIgnoreCase("Pe"))
				sb
					.append("0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append("\n");
			// Pep and Pem, unlike Pe, do set PALEOZOIC along with their rock flag.
			if (line.equalsIgnoreCase("Pep"))
				sb
					.append("1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");
			if (line.equalsIgnoreCase("Pem"))
				sb
					.append("0")
					.append(" 1")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 0")
					.append(" 1")
					.append("\n");

			// nothing was appended: the code is not known
			if (taille == sb.length())
				sb.append("UNKNOWN").append("\n");
		}
		// The header row and all encoded rows are written in a single call. PrintWriter reports
		// write failures only through checkError, not through an exception.
		pw.print(sb);
		// Without this flush, the rows could stay in the BufferedWriter and never reach the file.
		pw.flush();
	}

	/**
	 * 
	 * @param args [0] = in filename, [1] = out filename
	 */
	public static void main(String[] args) {
		// The encoder is stateless, so a fresh instance per run is enough.
		GeologicCodeEncoder prep = new GeologicCodeEncoder();
		// The arguments are read here, before the try block. With fewer than two arguments, the
		// ArrayIndexOutOfBoundsException is thrown before encoding starts and is not caught below.
		System.out.println(
			"[ Encoding geologic codes in "
				+ args[0]
				+ " to "
				+ args[1]
				+ " ]");
		// Any failure during encoding, such as a missing input file, is caught here.
		try {
			prep.encode(args[0], args[1]);
		} catch (Exception e) {
			// The stack trace is printed and main then returns normally, so the process exit
			// status does not show the failure.
			e.printStackTrace();
		}
	}
}
