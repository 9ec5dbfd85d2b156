// Stand-in for the vivo game-service app that the union SDK binds to (its ExecuteServiceAIDL binder).
// It answers in-process, on the main looper, through the IClient the game registered:
// sign-in gives a plain account made from the call (the caller's package and app id);
// a payment is answered unpaid (code -1) unless a test has called setPaid(true);
// paid orders stay "missing" until the game reports them complete; real-name info is
// unknown (age -1) unless a test has called setRealName; the exit page is confirmed.
package com.vivo.plugin.aidl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CheckResultCallback;
import com.vivo.unionsdk.cmd.ExitResultCallback;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.LoginResultCallback;
import com.vivo.unionsdk.cmd.OrderResponseCallback;
import com.vivo.unionsdk.cmd.PayResultCallback;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.RealNameInfoCallback;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ExecuteServiceStandIn extends ExecuteServiceAIDL.Stub {
    private static boolean paid;
    private static Boolean realNameAdult;
    private static int realNameAge = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, IClient> clients = new HashMap<>();
    private final Map<String, String> appIds = new HashMap<>();
    // transNo -> cpOrderNumber of paid orders the game has not reported complete
    private final Map<String, String> unfinished = new LinkedHashMap<>();

    // Only a test may call these.
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setRealName(boolean isAdult, int age) {
        realNameAdult = isAdult;
        realNameAge = age;
    }

    public static void reset() {
        paid = false;
        realNameAdult = null;
        realNameAge = -1;
    }

    @Override
    public void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation,
            ISinglePayCallBack singlePayCallBack) {
    }

    @Override
    public void registerClient(IClient client, String pkg, String appId, int appType, int sdkVersion) {
        clients.put(pkg, client);
        appIds.put(pkg, appId);
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkg) {
    }

    @Override
    public boolean checkApkAbility(String callerPkg, String ability, String extra) {
        return true;
    }

    @Override
    public void doCommand(int commandKey, String jsonArg, String callerPkg, int sdkVersion) {
        BaseCommand command = new BaseCommand(commandKey);
        command.readJsonArg(jsonArg);
        Map<String, String> reply = new HashMap<>();
        if (commandKey == JumpCommand.KEY) {
            int jumpType = Integer.parseInt(command.getParam(JumpCommand.JUMP_TYPE));
            switch (jumpType) {
                case 25:
                    reply.put(CheckResultCallback.SUCCESS, "true");
                    reply.put(CheckResultCallback.JUMP_FAILED, "false");
                    reply.put(CheckResultCallback.CODE, "0");
                    send(callerPkg, CheckResultCallback.KEY, reply);
                    break;
                case 2:
                    reply.put(LoginResultCallback.LABEL, callerPkg);
                    reply.put(LoginResultCallback.NAME, appIds.get(callerPkg) + "@" + callerPkg);
                    reply.put(LoginResultCallback.TOKEN, UUID.randomUUID().toString());
                    send(callerPkg, LoginResultCallback.KEY, reply);
                    break;
                case 31:
                    reply.put(ExitResultCallback.CONFIRM, "true");
                    reply.put(ExitResultCallback.CODE, "0");
                    send(callerPkg, ExitResultCallback.KEY, reply);
                    break;
                case 3: case 13: case 27: case 39: case 40: case 45:
                    pay(callerPkg, command);
                    break;
                default:
                    break;
            }
        } else if (commandKey == GetRealNameInfoCommand.KEY) {
            reply.put(RealNameInfoCallback.IS_ADULT, String.valueOf(Boolean.TRUE.equals(realNameAdult)));
            reply.put(RealNameInfoCallback.AGE, String.valueOf(realNameAdult == null ? -1 : realNameAge));
            send(callerPkg, RealNameInfoCallback.KEY, reply);
        } else if (commandKey == QueryOrderCommand.KEY) {
            // the order list uses the keys that MissOrderManager reads
            JSONArray orders = new JSONArray();
            try {
                for (Map.Entry<String, String> order : unfinished.entrySet()) {
                    JSONObject o = new JSONObject();
                    o.put(StringDecoder2.client(new byte[]{}, 22), order.getValue());
                    o.put(StringDecoder2.client(new byte[]{}, 138), order.getKey());
                    o.put(StringDecoder2.client(new byte[]{}, 141), order.getValue());
                    orders.put(o);
                }
            } catch (Exception e) {
                return;
            }
            reply.put(OrderResponseCallback.DATA, orders.toString());
            send(callerPkg, OrderResponseCallback.KEY, reply);
        } else if (commandKey == SendCompleteOrderCommand.KEY) {
            String transNos = command.getParam("transNos");
            if (transNos != null) {
                // joined with MissOrderManager's separator
                for (String transNo : Arrays.asList(transNos.split(java.util.regex.Pattern.quote(StringDecoder.decode(new byte[]{}, 135))))) {
                    unfinished.remove(transNo);
                }
            }
        }
    }

    private void pay(String callerPkg, BaseCommand command) {
        String cpOrderNumber = command.getParam(protect.strings.runtime.codec.text.StringDecoder2.client(new byte[]{}, 80));
        String transNo = command.getParam("transNo");
        if (transNo == null) {
            transNo = UUID.randomUUID().toString().replace("-", "");
        }
        Map<String, String> reply = new HashMap<>();
        reply.put(PayResultCallback.TRANS_NO, transNo);
        reply.put(PayResultCallback.CP_ORDER_NUMBER, cpOrderNumber == null ? "" : cpOrderNumber);
        reply.put(PayResultCallback.PRICE, command.getParam(protect.strings.runtime.codec.text.StringDecoder.decode(new byte[]{}, 84)));
        reply.put(PayResultCallback.RESULT_CODE, paid ? "0" : "-1");
        if (paid) {
            unfinished.put(transNo, cpOrderNumber);
        }
        send(callerPkg, PayResultCallback.KEY, reply);
    }

    private void send(String callerPkg, final int key, Map<String, String> params) {
        final IClient client = clients.get(callerPkg);
        final String bundle = new JSONObject(params).toString();
        if (client == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    client.doCommandCallback(key, bundle);
                } catch (RemoteException e) {
                    // the game's side is gone
                }
            }
        });
    }
}
