/*
 * Stand-in for the ffmpeg library that an Android build bundles (a renderer, not rebuilt here): it
 * hands the same arguments to Debian's ffmpeg program.
 */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class FFmpeg {
    /** Runs ffmpeg with these arguments and returns its exit code, 0 when it succeeded. */
    public static int execute(String[] arguments) throws Exception {
        ArrayList<String> command=new ArrayList<>(Arrays.asList("ffmpeg","-nostdin","-v","error"));
        command.addAll(Arrays.asList(arguments));
        Process process=new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader output=new BufferedReader(new InputStreamReader(process.getInputStream()));
        for(String line;(line=output.readLine())!=null;){
            System.out.println(line);
        }
        return process.waitFor();
    }
}
